/*
 * Static entry points for IM message and video-call requests. Each method obtains a MessageService
 * from TxServiceManager and turns its parameter object into a JSON request body or passes plain
 * strings. It then enqueues the TxCall with the caller's ResponseCallback and returns that TxCall
 * for cancelling. With ResponseCallback's default handling, failures arrive in onError, and the
 * token-expired code clears the user and opens login instead.
 */
package com.alleno.txutils.network.manager;

import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.config.TxConstants;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.CommonVideoDeviceTokenBean;
import com.alleno.txutils.network.model.CommonVideoParams;
import com.alleno.txutils.network.model.CommonVideoParamsV2;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.RequestBindCVInfo;
import com.alleno.txutils.network.model.RequestCommonVideo;
import com.alleno.txutils.network.model.RequestCommonVideoDT;
import com.alleno.txutils.network.model.SendMessageParams;
import com.alleno.txutils.network.model.VideoStatusParams;
import com.alleno.txutils.network.service.MessageService;
import com.alleno.txutils.util.GsonUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * IM 消息与视频通话相关请求：参数对象以 JSON 请求体发出
 */
public class IMMessageManager {

    /**
     * Used only as the client-type argument of the video-sign request.
     */
    private static final String CLIENT_TYPE = "android";

    /**
     * Asked for afresh on every request; no proxy is held in this class.
     */
    private static MessageService service() {
        return TxServiceManager.createService(MessageService.class);
    }

    /**
     * Serializes params with GsonUtils. Because the media type has no charset, OkHttp encodes the
     * text as UTF-8 and adds charset=utf-8 to the header.
     */
    private static RequestBody json(Object params) {
        return RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(params));
    }

    /**
     * Enqueues before returning, so onStart and any loading dialog have begun by the time the
     * caller holds the handle. The returned TxCall is meant for cancel.
     */
    private static <T> TxCall<T> enqueue(TxCall<T> call, ResponseCallback<T> callback) {
        call.enqueue(callback);
        return call;
    }

    /**
     * The seven sendMessage methods differ only in the endpoint they call; each sends the same
     * SendMessageParams shape as JSON.
     */
    public static TxCall<HttpResultNew> sendMessageText(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageText(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageImg(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageImg(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageVoice(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageVoice(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageFile(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageFile(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageVideo(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageVideo(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageLbs(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageLbs(json(params)), callback);
    }

    public static TxCall<HttpResultNew> sendMessageCustom(SendMessageParams params, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().sendMessageCustom(json(params)), callback);
    }

    /**
     * 用设备 token 和用户 id 换取视频签名
     */
    public static TxCall<HttpResultNew<CommonVideoParams>> getCommonVideoSign(String deviceToken, String userId,
                                                                           ResponseCallback<HttpResultNew<CommonVideoParams>> callback) {
        // Unlike most methods here, this sends its arguments as separate strings rather than a
        // JSON body, with the fixed client type first.
        return enqueue(service().getCommonVideoSign(CLIENT_TYPE, deviceToken, userId), callback);
    }

    /**
     * 批量换取用户的视频设备 token
     */
    public static TxCall<HttpResultNew<List<CommonVideoDeviceTokenBean>>> getCommonVideoDeviceTokens(RequestCommonVideoDT request,
                                                                                                   ResponseCallback<HttpResultNew<List<CommonVideoDeviceTokenBean>>> callback) {
        // The whole RequestCommonVideoDT is sent as one JSON body, and the response is a list of
        // device tokens inside the result wrapper.
        return enqueue(service().getCommonVideoDeviceTokens(json(request)), callback);
    }

    /**
     * 批量获取视频通话参数（医生角色）
     */
    public static TxCall<HttpResultNew<CommonVideoParamsV2>> getCommonVideoInfos(RequestCommonVideo request,
                                                                              ResponseCallback<HttpResultNew<CommonVideoParamsV2>> callback) {
        // The doctor user type from TxConstants is sent with the JSON body, so this method always
        // asks for the doctor-side parameters.
        return enqueue(service().getCommonVideoInfos(json(request), TxConstants.user_type_doctor), callback);
    }

    /**
     * 绑定用户视频设备信息
     */
    public static TxCall<HttpResultNew> bindCVInfo(RequestBindCVInfo request, ResponseCallback<HttpResultNew> callback) {
        return enqueue(service().bindCVInfo(json(request)), callback);
    }

    /**
     * 通知对方用户：当前无法视频，建议手动拨打
     */
    public static TxCall<HttpResultNew> notifyJKTUser(String conversationId, String times, ResponseCallback<HttpResultNew> callback) {
        // Both arguments pass through unchanged as strings; times is not parsed or checked here.
        return enqueue(service().notifyJKTUser(conversationId, times), callback);
    }

    /**
     * 上报视频通话状态
     */
    public static TxCall<HttpResultNew> notifyVideoStatus(VideoStatusParams params, ResponseCallback<HttpResultNew> callback) {
        // The status report is sent as a JSON body; the caller learns only success or failure
        // through the wrapper.
        return enqueue(service().notifyVideoStatus(json(params)), callback);
    }
}
