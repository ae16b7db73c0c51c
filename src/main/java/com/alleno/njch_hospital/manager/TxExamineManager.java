/*
 * Static wrappers for examination-report requests on one ExamineService that is created when the
 * class is first used. Each method enqueues the service call with the caller's callback and
 * returns the call, so results arrive only asynchronously.
 */
package com.alleno.njch_hospital.manager;

import com.alleno.njch_hospital.module.case_history.model.PdfBean;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportDetailBean;
import com.alleno.njch_hospital.module.examine_check.service.ExamineService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

public class TxExamineManager {
    /**
     * Created once and shared by every method; package-private, so code in the same package can
     * replace it.
     */
    static ExamineService service;

    static {
        service = TxServiceManager.createService(ExamineService.class);
    }

    /**
     * 病理报告单
     */
    public static TxCall getPathologicalReportDetail(String reportId, MyResponseCallback<HttpResultNew<PathologicalReportDetailBean>> callback) {
        TxCall<HttpResultNew<PathologicalReportDetailBean>> call = service.getPathologicalReportDetail(reportId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 病理报告单的pdf
     */
    public static TxCall getPathologicalReportDetailPdf(String reportId,
                                                        MyResponseCallback<HttpResultNew<PdfBean>> callback) {
        // This returns the same PdfBean result type as the operation record below, so callers can
        // handle both the same way.
        TxCall<HttpResultNew<PdfBean>> call = service.getPathologicalReportDetailPdf(reportId);
        call.enqueue(callback);
        return call;
    }


    //手术记录
    public static TxCall getOperationRecordDetail(String operationId,
                                                  MyResponseCallback<HttpResultNew<PdfBean>> callback) {
        // The call is enqueued before it is returned, so the caller gets a request that is already
        // in flight.
        TxCall<HttpResultNew<PdfBean>> call = service.getOperationRecordDetail(operationId);
        call.enqueue(callback);
        return call;
    }

}
