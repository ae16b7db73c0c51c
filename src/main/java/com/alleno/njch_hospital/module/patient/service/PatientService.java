/*
 * Declares the Retrofit endpoints for wards and patient lists; each method returns a TxCall
 * wrapping HttpResultNew, and each {…} segment in a path is filled from the matching @Path
 * argument.
 */
package com.alleno.njch_hospital.module.patient.service;

import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PatientService {

    //病区
    @GET("patient/depts")
    TxCall<HttpResultNew<List<Dept>>> getDeptPatient();

    //病区患者
    @GET("patient/dept/{dept_code}")
    TxCall<HttpResultNew<List<Patient>>> getDeptPatients(@Path("dept_code") String dept_code);

    //出院患者
    @GET("patient/out_hospital")
    TxCall<HttpResultNew<List<Patient>>> getLeavePatient();

    //出院患者详情
    @GET("patient/in_hospital_sn/{in_hospital_sn}")
    TxCall<HttpResultNew<Patient>> getLeavePatientDetail(@Path("in_hospital_sn") String in_hospital_sn);

    //我的病人
    @GET("patient/mine")
    TxCall<HttpResultNew<List<Patient>>> getMyPatient();

    //通过输入号码搜索病人
    @GET("patient/search/in_hospital_no/{in_hospital_no}")
    TxCall<HttpResultNew<List<Patient>>> getSearchPatient(@Path("in_hospital_no") String in_hospital_no);

}
