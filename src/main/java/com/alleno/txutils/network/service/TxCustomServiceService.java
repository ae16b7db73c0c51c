/*
 * Declares the Retrofit endpoints for saved reply phrases, a receiving status switch, the waiting
 * and ongoing queues, closing a conversation, a refund request, and lookups of conversation,
 * rating, group and app details by id. Every method returns a TxCall wrapping HttpResultNew,
 * usually typed with the model bean the caller reads back. Ids arrive either as query parameters
 * or as path segments. Retrofit URL-encodes path values and refuses a null one, while a null query
 * value just drops that parameter. Only backNumber and addPhrase take a caller-built RequestBody.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TxCustomServiceService {

    /**
     * 获取常用语
     **/
    @GET("public/common_replay")
    TxCall<HttpResultNew<List<ResultPhraseBean>>> getPhrase(@Query("role") String role);

    /**
     * 按类型获取常用语
     **/
    @GET("public/common_replay")
    TxCall<HttpResultNew<List<ResultPhraseBean>>> getPhraseCustomize(@Query("role") String role, @Query("type") String type);


    /**
     * 设置接诊状态
     **/
    @Headers("Cache-Control: public, max-age=3600")
    @POST("custom/doctor/status")
    TxCall<HttpResultNew<SetTreatStateBean>> setTreatState(@Query("status") String status);


    /**
     * 获取未接诊队列列表
     **/
    @Headers("Cache-Control: public, max-age=3600")
    @GET("custom/doctor/special/queue")
    TxCall<HttpResultNew<List<UnTreatQueueBean>>> getUnTreatQueue();


    /**
     * 获取正在就诊或待接诊队列列表
     **/
    @Headers("Cache-Control: public, max-age=3600")
    @GET("custom/doctor/conversation")
    TxCall<HttpResultNew<List<TreatingQueueBean>>> getTreatingQueue();


    /**
     * 关闭会话
     *
     * @param conversationId
     * @return 结果
     */
    @Headers("Cache-Control: public, max-age=3600")
    @DELETE("custom/doctor/conversation/{conversationId}")
    TxCall<HttpResultNew> closeConversation(@Path("conversationId") String conversationId);


    /**
     * 退号
     *
     * @param requestBody
     * @return 结果
     */
    @POST("custom/doctor/refund")
    TxCall<HttpResultNew> backNumber(@Body RequestBody requestBody);


    /**
     * 新建常用语
     *
     * @return 结果
     */
    @POST("public/common_reply")
    TxCall<HttpResultNew<List<ResultPhraseBean>>> addPhrase(@Body RequestBody content);


    /**
     * 删除常用语
     *
     * @param id
     * @return 结果
     */
    @DELETE("public/common_reply")
    TxCall<HttpResultNew<List<ResultPhraseBean>>> deletePhrase(@Query("id") String id);


    /**
     * 信息群历史消息
     *
     * @param group_id
     * @return 结果
     */
    @GET("public/message/record")
    TxCall<HttpResultNew<List<ChatRecordDetailBean>>> getChatRecordsDetail(@Query("group_id") String group_id);


    /**
     * 根据会话id获取病人群会话信息
     *
     * @param conversation_id
     * @return 结果
     */
    @GET("custom/message")
    TxCall<HttpResultNew<IMGroupExtraBean.DataBean.ConversationBean>> getConversationInfo(@Query("conversation_id") String conversation_id);

    /**
     * 根据会话groupId获取病人群会话信息
     *
     * @param groupId
     * @return 结果
     */
    @GET("custom/patient/conversation/{groupId}")
    TxCall<HttpResultNew<ConversationInfoBean>> getConversationInfoByGroupId(@Path("groupId") String groupId);

    /**
     * 根据push_id获取系统应用信息
     *
     * @param system_id app对应的id
     * @return 结果
     */
    @GET("app/push_id/{push_id}")
    TxCall<HttpResultNew<IMSystemAppInfo>> getIMSystemAppInfo(@Path("push_id") String system_id);


    /**
     * 获取会话状态、评论内容
     *
     * @param groupId
     * @return 结果
     */
    @GET("custom/evaluation/groupId/{groupId}")
    TxCall<HttpResultNew<RatingInfoBean>> getRatingInfoByGroupId(@Path("groupId") String groupId);


    /**
     * 根据group_id获取信息群信息
     *
     * @param group_id
     * @return 结果
     */
    @GET("message/group/{group_id}")
    TxCall<HttpResultNew<GroupPatientInfoBean>> getPatientInfoByGroupId(@Path("group_id") String group_id);


}
