/*
 * Retrofit declarations of the message and user endpoints, each returning a TxCall that wraps
 * HttpResultNew. Paths are relative, and MessageManager builds the implementation through
 * TxServiceManager.
 */
package com.alleno.njch_hospital.module.message;

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageService {
    /**
     * The user id goes in the query and the section id in a section_id header. createGroup sends
     * the same header.
     */
    @GET("message/user/group")
    TxCall<HttpResultNew<List<Group>>> getGroupList(@Query("user_id") String userId,
                                                    @Header("section_id") String sectionId);

    @POST("message/group")
    TxCall<HttpResultNew<Group>> createGroup(@Body RequestBody body, @Header("section_id") String sectionId);

    @GET("message/group/{group_id}")
    TxCall<HttpResultNew<Group>> getGroup(@Path("group_id") String groupId);


    @GET("message/group/user")
    TxCall<HttpResultNew<List<ContactDoctor>>> getGroupMembers(@Query("group_id") String groupId);

    @HTTP(path = "message/group", method = "DELETE", hasBody = true)
    TxCall<HttpResultNew> deleteGroup(@Body RequestBody body);

    /**
     * Adding to, modifying and changing the avatar of a group share the message/group path and
     * differ only by HTTP method or sub-path. All three take a body built by the caller.
     */
    @PUT("message/group")
    TxCall<HttpResultNew> addToGroup(@Body RequestBody body);

    @PATCH("message/group")
    TxCall<HttpResultNew> modifyGroup(@Body RequestBody body);

    @PATCH("message/group/avatar")
    TxCall<HttpResultNew> updateGroupAvatar(@Body RequestBody body);

    @GET("user/{username}")
    TxCall<HttpResultNew<SessionResult.UserBean>> getUserDetailInfo(@Path("username") String username);

    @GET("message/user/group_user")
    TxCall<HttpResultNew<List<Group>>> getGroupWithMember(@Query("user_id") String userId,
                                                          @Query("last_update_time") String lastUpdateTime);



}
