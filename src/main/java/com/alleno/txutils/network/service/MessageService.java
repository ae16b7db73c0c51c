/*
 * Declares the Retrofit endpoints for sending chat messages of each kind and for fetching the
 * parameters used to start video calls. Every method returns a TxCall, so the Retrofit instance
 * that builds this interface needs a call adapter that produces TxCall. Message sends all take a
 * RequestBody built by the caller, which Retrofit passes through without a converter, so the
 * caller fixes its content type and encoding. The video calls exchange user names, user ids or
 * device tokens for CommonVideoParams, CommonVideoParamsV2 or a list of device token beans.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.CommonVideoDeviceTokenBean;
import com.alleno.txutils.network.model.CommonVideoParams;
import com.alleno.txutils.network.model.CommonVideoParamsV2;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageService {

    /**
     * 发图文消息
     */
    @POST("message/img_text")
    TxCall<HttpResultNew> sendMessageTextImg(@Body RequestBody requestBody);


    /**
     * 发文本消息
     */

    @POST("message/text")
    TxCall<HttpResultNew> sendMessageText(@Body RequestBody requestBody);

    /**
     * 发图片消息
     */

    @POST("message/img")
    TxCall<HttpResultNew> sendMessageImg(@Body RequestBody requestBody);

    /**
     * 发送语音消息
     */

    @POST("message/voice")
    TxCall<HttpResultNew> sendMessageVoice(@Body RequestBody requestBody);


    /**
     * 发送文件消息
     */

    @POST("message/file")
    TxCall<HttpResultNew> sendMessageFile(@Body RequestBody requestBody);

    /**
     * 发送视频消息
     */

    @POST("message/video")
    TxCall<HttpResultNew> sendMessageVideo(@Body RequestBody requestBody);


    /**
     * 发送位置消息
     */

    @POST("message/lbs")
    TxCall<HttpResultNew> sendMessageLbs(@Body RequestBody requestBody);

    /**
     * 发送自定义消息
     */

    @POST("message/custom")
    TxCall<HttpResultNew> sendMessageCustom(@Body RequestBody requestBody);


    @GET("user/device/token")
    TxCall<HttpResultNew<CommonVideoParams>> getCommonVideoDeviceToken(@Query("username") String username);


    /**
     * 用户 ID 换取 Token
     */
    @GET("user/sign/video")
    TxCall<HttpResultNew<CommonVideoParams>> getCommonVideoSign(@Query("client_type") String client_type,
                                                                @Query("device_token") String device_token,
                                                                @Query("user_id") String user_id);
    /**
     * 用户 ID 换取 Token
     */
    @GET("user/param/video")
    TxCall<HttpResultNew<CommonVideoParams>> getCommonVideoInfo(@Query("to_username") String username,
                                                                @Header("role") String role,
                                                                @Query("role") String role2);

    /**
     * 用户 ID 换取 Token
     */
    @GET("user/param/video/v2")
    TxCall<HttpResultNew<CommonVideoParamsV2>> getCommonVideoInfoV2(@Query("from_username") String from_username,
                                                                    @Query("to_username") String username,
                                                                    @Header("role") String role);

    /**
     * 用户 ID 批量换取 Token
     *
     * @param requestBody 用户id
     */
    @POST("user/param/video/batch")
    TxCall<HttpResultNew<CommonVideoParamsV2>> getCommonVideoInfos(@Body RequestBody requestBody,
                                                                   @Header("role") String role);

    /**
     * 用户的设备id 批量换取 Token
     *
     * @param requestBody 用户id
     */
    @POST("user/param/video/batch/by_device_token")
    TxCall<HttpResultNew<CommonVideoParamsV2>> getCommonVideoInfosByDT(@Body RequestBody requestBody,
                                                                       @Header("role") String role);


    /**
     * 用户的 deviceToken 批量换取设备的 DeviceToken
     *
     * @param requestBody username的Body
     */
    @POST("user/device/token/batch")
    TxCall<HttpResultNew<List<CommonVideoDeviceTokenBean>>> getCommonVideoDeviceTokens(@Body RequestBody requestBody);



    /**
     * 绑定用户视频设备信息
     */
    @POST("custom/tencent/video/info")
    TxCall<HttpResultNew> bindCVInfo(@Body RequestBody requestBody);


    /**
     * 通知Jtk用户，橙子正在通话中，建议手动拨打
     */
    @POST("custom/reminder/online/{convectionId}")
    TxCall<HttpResultNew> notifyJKTUser(@Path("convectionId") String conversationId,
                                        @Query("times") String times);

    /**
     * 通知视频通话状态
     */
    @POST("custom/message/video/status")
    TxCall<HttpResultNew> notifyVideoStatus(@Body RequestBody requestBody);


}
