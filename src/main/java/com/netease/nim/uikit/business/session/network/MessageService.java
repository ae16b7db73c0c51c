/*
 * Retrofit declarations for the group endpoints. Each takes a raw RequestBody and returns a TxCall
 * of HttpResultNew. The HTTP verb selects the action on the shared message/group path.
 */
package com.netease.nim.uikit.business.session.network;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;

public interface MessageService {
    @PUT("message/group")
    TxCall<HttpResultNew> addToGroup(@Body RequestBody body);

    @HTTP(
            method = "DELETE",
            path = "message/group",
            hasBody = true
    )
    TxCall<HttpResultNew> deleteGroup(@Body RequestBody body);

    @PATCH("message/group")
    TxCall<HttpResultNew> modifyGroup(@Body RequestBody requestBody);

    @PATCH("message/group/avatar")
    TxCall<HttpResultNew> modifyGroupAvatar(@Body RequestBody requestBody);

    /**
     * Same verb and path as modifyGroupAvatar, so both methods hit one endpoint.
     */
    @PATCH("message/group/avatar")
    TxCall<HttpResultNew> updateGroupAvatar(@Body RequestBody requestBody);
}
