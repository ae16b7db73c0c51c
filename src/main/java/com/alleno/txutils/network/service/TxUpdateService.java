/*
 * Declares one call that fetches version update information for a given client id and platform.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.TxUpdateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TxUpdateService {

    /**
     * Returns a plain Retrofit Call rather than TxCall, so Retrofit's built-in call adapter
     * handles it.
     */
    @GET("version")
    Call<HttpResultNew<TxUpdateResult>> update(@Query("client_id") String client_id,
                                               @Query("platform") String platform);
}
