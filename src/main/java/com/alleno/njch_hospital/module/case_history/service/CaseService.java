/*
 * Retrofit interface declaring the four GET requests for one hospital stay's case history: the
 * record front page, the operation records, the progress list and one progress detail. The first
 * three send in_hospital_sn as a query parameter, and the detail request puts progress_id into its
 * path. Each call returns a TxCall wrapping HttpResultNew around the expected model or list. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this service.
 */
package com.alleno.njch_hospital.module.case_history.service;

import com.alleno.njch_hospital.module.case_history.model.MedicalRecord;
import com.alleno.njch_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.njch_hospital.module.case_history.model.PatientProgressDetailResult;
import com.alleno.njch_hospital.module.case_history.model.PatientProgressResult;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CaseService {

    /**
     * 首页/病案首页
     */
    String RECORD_PAGE = "medical_record/home_page";
    /**
     * 手术记录
     */
    String OPERATION_RECORD = "operation/record";
    /**
     * 病程列表
     */
    String PROGRESS = "progress";
    /**
     * 病程详情
     */
    String PROGRESS_DETAIL = "progress/{progress_id}";

    /**
     * 获取病案首页
     */
    @GET(RECORD_PAGE)
    TxCall<HttpResultNew<MedicalRecord>> getNewMadicalRecord(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 获取手术记录
     */
    @GET(OPERATION_RECORD)
    TxCall<HttpResultNew<List<OperationRecordsBean>>> getOperationRecords(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 病程记录列表
     */
    @GET(PROGRESS)
    TxCall<HttpResultNew<List<PatientProgressResult>>> patientProgress(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 病程记录详情
     */
    @GET(PROGRESS_DETAIL)
    TxCall<HttpResultNew<PatientProgressDetailResult>> patientProgressDetail(@Path("progress_id") String progress_id);
}
