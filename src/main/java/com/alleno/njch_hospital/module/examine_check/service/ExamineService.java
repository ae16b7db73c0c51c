/*
 * Declares the Retrofit GET endpoints for a hospital stay's examination results, check results,
 * check images, pathology reports and operation records. Each endpoint returns a TxCall wrapping
 * an HttpResultNew envelope, and callers make one method call per request.
 */
package com.alleno.njch_hospital.module.examine_check.service;

import com.alleno.njch_hospital.module.case_history.model.PdfBean;
import com.alleno.njch_hospital.module.examine_check.model.CheckImageNewUrl;
import com.alleno.njch_hospital.module.examine_check.model.CheckResult;
import com.alleno.njch_hospital.module.examine_check.model.ExamineResult;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportBean;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportDetailBean;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 检查检验结果
 */

public interface ExamineService {
    /**
     * Paths are relative, so Retrofit resolves them against the base URL of the Retrofit instance
     * that creates this service.
     */
    String EXAMINE = "examine";
    String CHECK = "check";
    String CHECK_IMG = "check/image";
    String PATHOLOGICAL_REPORT = "report/diagnosis";
    String PATHOLOGICAL_REPORT_DETAIL = "report/diagnosis/detail";
    String PATHOLOGICAL_REPORT_DETAIL_PDF = "report/diagnosis/pdf";
    String OPERATION_RECORD_DETAIL = "operation/record/{record_no}";

    @GET(ExamineService.EXAMINE)
    TxCall<HttpResultNew<List<ExamineResult>>> getExamineResult(@Query("in_hospital_sn") String inhospitalSn);
    @GET(ExamineService.CHECK)
    TxCall<HttpResultNew<List<CheckResult>>> getCheckResult(@Query("in_hospital_sn") String inhospitalSn);
    @GET(ExamineService.CHECK_IMG)
    TxCall<HttpResultNew<CheckImageNewUrl>> getCheckImageNewUrl(@Query("check_sn") String check_sn);
    @GET(ExamineService.PATHOLOGICAL_REPORT)
    TxCall<HttpResultNew<List<PathologicalReportBean>>> getPathologicalReport(@Query("in_hospital_sn") String inhospitalSn);
    @GET(ExamineService.PATHOLOGICAL_REPORT_DETAIL)
    TxCall<HttpResultNew<PathologicalReportDetailBean>> getPathologicalReportDetail(@Query("report_no") String reportNo);
    /**
     * Shares PdfBean as its payload type with getOperationRecordDetail; the report number is sent
     * as the report_no query parameter.
     */
    @GET(ExamineService.PATHOLOGICAL_REPORT_DETAIL_PDF)
    TxCall<HttpResultNew<PdfBean>> getPathologicalReportDetailPdf(@Query("report_no") String reportNo);
    @GET(ExamineService.OPERATION_RECORD_DETAIL)
    TxCall<HttpResultNew<PdfBean>> getOperationRecordDetail(@Path("record_no") String recorNo);
}
