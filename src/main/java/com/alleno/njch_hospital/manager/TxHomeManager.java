/*
 * Two home-screen lookups sent through one TxHomeService created when the class is first used.
 * Each lookup enqueues its call with the caller's callback and returns the call.
 */
package com.alleno.njch_hospital.manager;

import com.alleno.njch_hospital.network.service.TxHomeService;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.AboutTinyAppBean;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

public class TxHomeManager {
    static TxHomeService service;

    static {
        service = TxServiceManager.createService(TxHomeService.class);
    }

    public static TxCall getHomeApps(ResponseCallback<HttpResultNew<List<HomeAppsBean>>> callback) {
        TxCall<HttpResultNew<List<HomeAppsBean>>> call = service.getHomeApps();
        call.enqueue(callback);
        return call;

    }

    /**
     * tinyAppId is passed unchanged to the service, and the result arrives only through the
     * callback.
     */
    public static TxCall getTinyAppInfo(String tinyAppId, ResponseCallback<HttpResultNew<AboutTinyAppBean>> callback) {
        TxCall<HttpResultNew<AboutTinyAppBean>> call = service.getTinyAppInfo(tinyAppId);
        call.enqueue(callback);
        return call;

    }
}
