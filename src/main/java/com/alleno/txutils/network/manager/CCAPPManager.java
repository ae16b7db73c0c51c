/*
 * Fetches the app configuration for a client id. It builds the service call, enqueues it with the
 * given callback and returns the TxCall so the caller can cancel it.
 */
package com.alleno.txutils.network.manager;

import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.APPConfigBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.service.CCAPPConfigService;

import java.util.List;

/**
 * 应用配置
 */
public class CCAPPManager {

    /**
     * 根据后台配置的 client_id 获取应用配置
     */
    public static TxCall getAppConfigInfo(String clientId, ResponseCallback<HttpResultNew<List<APPConfigBean>>> callback) {
        // The service is requested from TxServiceManager anew on every call.
        TxCall<HttpResultNew<List<APPConfigBean>>> call = TxServiceManager.createService(CCAPPConfigService.class).getAppConfigInfo(clientId);
        call.enqueue(callback);
        return call;
    }
}
