/*
 * Declares one Retrofit GET call that fetches the app's configuration list for the client_id the
 * caller passes.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.APPConfigBean;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit leaves client_id out of the URL when the argument is null, so the server then gets no
 * client id.
 */
public interface CCAPPConfigService {

    /**
     * 根据后台配置的client_id, 获取应用业务枚举
     **/
    @GET("app/config")
    TxCall<HttpResultNew<List<APPConfigBean>>> getAppConfigInfo(@Query("client_id") String client_id);

}
