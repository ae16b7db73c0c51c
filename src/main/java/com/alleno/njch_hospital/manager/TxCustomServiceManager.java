package com.alleno.njch_hospital.manager;

import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.ChatRecordDetailBean;
import com.alleno.txutils.network.model.ConversationInfoBean;
import com.alleno.txutils.network.model.GroupPatientInfoBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.network.model.RatingInfoBean;
import com.alleno.txutils.network.model.ResultPhraseBean;
import com.alleno.txutils.network.model.TreatingQueueBean;
import com.alleno.txutils.network.model.UnTreatQueueBean;
import com.alleno.txutils.network.service.TxCustomServiceService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thin static facade over TxCustomServiceService. The service is created once in the static
 * initializer and shared by every method. Each method gets a call from the service, enqueues it
 * with the caller's callback, and returns the call, so results arrive only asynchronously. Some
 * methods accept a plain ResponseCallback and others accept MyResponseCallback. postBackNumber is
 * the only method that builds a JSON body; the rest pass their argument straight to the service.
 */
public class TxCustomServiceManager {
    /**
     * Package-private and static, so other classes in this package can read it or replace it.
     */
    static TxCustomServiceService service;

    static {
        // If service creation throws here, the class fails to initialize and every later use of it
        // fails as well.
        service = TxServiceManager.createService(TxCustomServiceService.class);
    }

    /**
     * The request is fully defined by the service method, so the only input is the callback.
     */
    public static TxCall getUnTreatQueue(ResponseCallback<HttpResultNew<List<UnTreatQueueBean>>> callback) {
        TxCall<HttpResultNew<List<UnTreatQueueBean>>> call = service.getUnTreatQueue();
        call.enqueue(callback);
        return call;

    }

    public static TxCall getTreatingQueue(ResponseCallback<HttpResultNew<List<TreatingQueueBean>>> callback) {
        TxCall<HttpResultNew<List<TreatingQueueBean>>> call = service.getTreatingQueue();
        call.enqueue(callback);
        return call;
    }

    /**
     * The callback receives an HttpResultNew with no declared payload type, so only its status
     * fields are typed.
     */
    public static TxCall closeConversation(String groupId, ResponseCallback<HttpResultNew> callback) {
        TxCall<HttpResultNew> call = service.closeConversation(groupId);
        call.enqueue(callback);
        return call;
    }

    /**
     * type is passed straight through to the service. Returning the raw TxCall drops the generic
     * type for callers.
     */
    public static TxCall getPhrase(String type, MyResponseCallback<HttpResultNew<List<ResultPhraseBean>>> callback) {
        TxCall<HttpResultNew<List<ResultPhraseBean>>> call = service.getPhrase(type);
        call.enqueue(callback);
        return call;
    }


    /**
     * This method and the next few are all keyed by the same groupId and differ only in the
     * service method they call and the result they deliver.
     */
    public static TxCall getRatingInfoByGroupId(String groupId, MyResponseCallback<HttpResultNew<RatingInfoBean>> callback) {
        TxCall<HttpResultNew<RatingInfoBean>> call = service.getRatingInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }

    public static TxCall getConversationInfoByGroupId(String groupId, MyResponseCallback<HttpResultNew<ConversationInfoBean>> callback) {
        TxCall<HttpResultNew<ConversationInfoBean>> call = service.getConversationInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }


    public static TxCall getPatientInfoByGroupId(String groupId, MyResponseCallback<HttpResultNew<GroupPatientInfoBean>> callback) {
        TxCall<HttpResultNew<GroupPatientInfoBean>> call = service.getPatientInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }

    public static TxCall getChatRecordsDetail(String groupId, MyResponseCallback<HttpResultNew<List<ChatRecordDetailBean>>> callback) {
        TxCall<HttpResultNew<List<ChatRecordDetailBean>>> call = service.getChatRecordsDetail(groupId);
        call.enqueue(callback);
        return call;
    }

    //获取关于TA时间
    public static TxCall getConversationInfo(String groupId, MyResponseCallback<HttpResultNew<IMGroupExtraBean.DataBean.ConversationBean>> callback) {
        // The result is the nested ConversationBean type, not the ConversationInfoBean returned by
        // getConversationInfoByGroupId.
        TxCall<HttpResultNew<IMGroupExtraBean.DataBean.ConversationBean>> call = service.getConversationInfo(groupId);
        call.enqueue(callback);
        return call;
    }


    /**
     * 多个咨询申请
     */
    public static TxCall postBackNumber(String applyId, String operation, String remark, MyResponseCallback<HttpResultNew> callback) {
        // The keys apply_id, operation and remark form the body. A null argument is left out,
        // because org.json removes a key when its value is null.
        JSONObject json = new JSONObject();
        try {
            json.put("apply_id", applyId);
            json.put("operation", operation);
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The body is sent through service.backNumber. The call is returned after it has been
        // enqueued.
        TxCall<HttpResultNew> call = service.backNumber(requestBody);
        call.enqueue(callback);
        return call;
    }

}
