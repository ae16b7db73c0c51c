/*
 * Declares generic Retrofit calls whose target comes from the @Url argument, so the hybrid bridge
 * can reach any path. GET sends the map as query parameters. POST, PUT, PATCH and DELETE send it
 * as a form-encoded body, with DELETE declared through @HTTP and hasBody set because it carries
 * that body. Every verb except DELETE also has a variant that adds per-request headers from a map.
 * HybridHttpClient calls the five variants without headers.
 */
package com.alleno.njch_hospital.module.mdt;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HybridService {
    /**
     * A relative url resolves against the Retrofit base URL; an absolute one is used as is.
     */
    @GET
    TxCall<HttpResultNew> get(@Url String url, @QueryMap HashMap<String, String> dataMap);

    @GET
    TxCall<HttpResultNew> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap HashMap<String, String> dataMap);

    @FormUrlEncoded
    @POST
    TxCall<HttpResultNew> post(@Url String url, @FieldMap HashMap<String, String> dataMap);

    @FormUrlEncoded
    @POST
    TxCall<HttpResultNew> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> dataMap);

    /**
     * PUT请求：提交实体的全量
     */
    @FormUrlEncoded
    @PUT
    TxCall<HttpResultNew> put(@Url String url, @FieldMap HashMap<String, String> dataMap);


    @FormUrlEncoded
    @PUT
    TxCall<HttpResultNew> putWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> dataMap);

    /**
     * PATCH请求：提交实体的部分字段
     */
    @FormUrlEncoded
    @PATCH
    TxCall<HttpResultNew> patch(@Url String url, @FieldMap HashMap<String, String> dataMap);

    @FormUrlEncoded
    @PATCH
    TxCall<HttpResultNew> patchWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> dataMap);

    /**
     * DELETE请求：删除
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    TxCall<HttpResultNew> delete(@Url String url, @FieldMap HashMap<String, String> dataMap);

}
