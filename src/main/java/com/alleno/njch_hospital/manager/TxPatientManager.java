/*
 * Patient lookups sent through a single PatientService created when the class is first used. Each
 * method enqueues its call with the caller's callback and returns the call.
 */
package com.alleno.njch_hospital.manager;

import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

public class TxPatientManager {
    static PatientService service;

    static {
        service = TxServiceManager.createService(PatientService.class);
    }

    /**
     * 依据住院标识获取出院患者详情
     */
    public static TxCall getLeavePatientDetail(String admissionTimes, MyResponseCallback<HttpResultNew<Patient>> callback) {
        // The admission identifier is passed unchanged. The returned call is already enqueued, so
        // the result arrives only through the callback.
        TxCall<HttpResultNew<Patient>> call = service.getLeavePatientDetail(admissionTimes);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取科室所有的住院患者
     */
    public static TxCall getDeptPatients(String deptId, MyResponseCallback<HttpResultNew<List<Patient>>> callback) {
        TxCall<HttpResultNew<List<Patient>>> call = service.getDeptPatients(deptId);
        call.enqueue(callback);
        return call;
    }
}
