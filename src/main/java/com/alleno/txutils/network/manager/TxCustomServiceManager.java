/*
 * Wraps each backend request of the custom-service module in a static method that gets a TxCall
 * from the shared TxCustomServiceService proxy, enqueues it with the caller's callback and returns
 * that same call object. Results reach the caller through the callback, not through the return
 * value. Arguments go to the service unchanged, except in addPhrase and postBackNumber, which
 * first build a JSON object and send it as an application/json RequestBody. The proxy is created
 * once, when the class loads, and all the methods share it.
 */
package com.alleno.txutils.network.manager;

import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.BaseResponseCallback;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.ChatRecordDetailBean;
import com.alleno.txutils.network.model.ConversationInfoBean;
import com.alleno.txutils.network.model.GroupPatientInfoBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.network.model.IMSystemAppInfo;
import com.alleno.txutils.network.model.RatingInfoBean;
import com.alleno.txutils.network.model.ResultPhraseBean;
import com.alleno.txutils.network.model.SetTreatStateBean;
import com.alleno.txutils.network.model.TreatingQueueBean;
import com.alleno.txutils.network.model.UnTreatQueueBean;
import com.alleno.txutils.network.service.TxCustomServiceService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TxCustomServiceManager {
    /**
     * Built by TxServiceManager.createService when the class is loaded. The field is neither final
     * nor private, so code in this package can replace it, and each method reads it at call time.
     */
    static TxCustomServiceService service = TxServiceManager.createService(TxCustomServiceService.class);


    /**
     * 待接诊队列
     */
    public static TxCall getUnTreatQueue(ResponseCallback<HttpResultNew<List<UnTreatQueueBean>>> callback) {
        // The call is passed to enqueue before it is returned, so the caller's handle refers to a
        // request that has already been handed off. The methods below follow the same three steps.
        TxCall<HttpResultNew<List<UnTreatQueueBean>>> call = service.getUnTreatQueue();
        call.enqueue(callback);
        return call;
    }

    /**
     * 已接诊队列
     */
    public static TxCall getTreatingQueue(ResponseCallback<HttpResultNew<List<TreatingQueueBean>>> callback) {
        TxCall<HttpResultNew<List<TreatingQueueBean>>> call = service.getTreatingQueue();
        call.enqueue(callback);
        return call;
    }


    /**
     * 接诊
     */
    public static TxCall setTreatState(String status, ResponseCallback<HttpResultNew<SetTreatStateBean>> callback) {
        // status is forwarded unchanged, and which values the server accepts is not checked here.
        // The reply's payload is a SetTreatStateBean.
        TxCall<HttpResultNew<SetTreatStateBean>> call = service.setTreatState(status);
        call.enqueue(callback);
        return call;
    }


    /**
     * 关闭会话
     */
    public static TxCall closeConversation(String conversationId, ResponseCallback<HttpResultNew> callback) {
        // Uses the raw HttpResultNew type, so the callback receives the wrapper without a typed
        // payload.
        TxCall<HttpResultNew> call = service.closeConversation(conversationId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取常用语列表
     */
    public static TxCall getPhrase(String role, ResponseCallback<HttpResultNew<List<ResultPhraseBean>>> callback) {
        TxCall<HttpResultNew<List<ResultPhraseBean>>> call = service.getPhrase(role);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取常用语列表
     *
     * @param role 角色
     * @param type 常用语类型
     */
    public static TxCall getPhraseCustomize(String role, String type, ResponseCallback<HttpResultNew<List<ResultPhraseBean>>> callback) {
        // role and type pass through as strings without any parsing or range check here.
        TxCall<HttpResultNew<List<ResultPhraseBean>>> call = service.getPhraseCustomize(role, type);
        call.enqueue(callback);
        return call;
    }

    /**
     * 添加常用语
     */
    public static TxCall addPhrase(String reply, ResponseCallback<HttpResultNew<List<ResultPhraseBean>>> callback) {
        // The body is built by hand: with reply "ok", the JSON text is {"reply":"ok"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reply", reply);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added before the failure.
            e.printStackTrace();
        }
        // The JSON text is wrapped with media type application/json. The payload that comes back
        // is the phrase list as ResultPhraseBean items.
        TxCall<HttpResultNew<List<ResultPhraseBean>>> call = service.addPhrase(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
        call.enqueue(callback);
        return call;
    }

    /**
     * 删除常用语
     */
    public static TxCall deletePhrase(String id, ResponseCallback<HttpResultNew<List<ResultPhraseBean>>> callback) {
        TxCall<HttpResultNew<List<ResultPhraseBean>>> call = service.deletePhrase(id);
        call.enqueue(callback);
        return call;
    }

    /**
     * 根据groupid获取评分信息
     */
    public static TxCall getRatingInfoByGroupId(String groupId, ResponseCallback<HttpResultNew<RatingInfoBean>> callback) {
        TxCall<HttpResultNew<RatingInfoBean>> call = service.getRatingInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 根据groupid获取会话信息数据
     */
    public static TxCall getConversationInfoByGroupId(String groupId, ResponseCallback<HttpResultNew<ConversationInfoBean>> callback) {
        TxCall<HttpResultNew<ConversationInfoBean>> call = service.getConversationInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 根据groupid获取获取患者资料数据
     */
    public static TxCall getPatientInfoByGroupId(String groupId, ResponseCallback<HttpResultNew<GroupPatientInfoBean>> callback) {
        TxCall<HttpResultNew<GroupPatientInfoBean>> call = service.getPatientInfoByGroupId(groupId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取会话聊天记录详情
     */
    public static TxCall getChatRecordsDetail(String conversationId, ResponseCallback<HttpResultNew<List<ChatRecordDetailBean>>> callback) {
        TxCall<HttpResultNew<List<ChatRecordDetailBean>>> call = service.getChatRecordsDetail(conversationId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取会话信息
     */
    public static TxCall getConversationInfo(String conversationId, ResponseCallback<HttpResultNew<IMGroupExtraBean.DataBean.ConversationBean>> callback) {
        // The payload type is the nested IMGroupExtraBean.DataBean.ConversationBean, so the
        // callback receives the conversation record itself rather than the outer type/data
        // wrapper.
        TxCall<HttpResultNew<IMGroupExtraBean.DataBean.ConversationBean>> call = service.getConversationInfo(conversationId);
        call.enqueue(callback);
        return call;
    }
    /**
     * @param applyId   申请信息ID
     * @param operation 操作
     * @param remark    备注
     */
    public static TxCall postBackNumber(String applyId, String operation, String remark, ResponseCallback<HttpResultNew> callback) {
        // For applyId "12", operation "1" and remark "x", the body becomes
        // {"apply_id":"12","operation":"1","remark":"x"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apply_id", applyId);
            jsonObject.put("operation", operation);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through service.backNumber. As in addPhrase, a JSONException above does not stop
        // the request.
        TxCall<HttpResultNew> call = service.backNumber(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
        call.enqueue(callback);
        return call;
    }
    /**
     * 获取IM 公共配置
     */
    public static TxCall<HttpResultNew<IMSystemAppInfo>> getIMSystemAppInfo(String appNo, BaseResponseCallback<HttpResultNew<IMSystemAppInfo>> callback) {
        // Recreates the proxy if the field is null. This is the only method here with that check,
        // and it stores the new proxy back in the static field, so every later call to any method
        // reuses it.
        if (null == service) {
            service = TxServiceManager.createService(TxCustomServiceService.class);
        }
        // Unlike the other methods, this one takes a BaseResponseCallback and returns a typed
        // TxCall, so callers need no cast to see the result type.
        TxCall<HttpResultNew<IMSystemAppInfo>> call = service.getIMSystemAppInfo(appNo);
        call.enqueue(callback);
        return call;
    }
}
