/*
 * Exposes session lookups to page script through the bridge, reading values through HybridUtil
 * with the base context of the activity held by the H5BridgeContext.
 */
package com.alleno.njch_hospital.module.main;

import android.webkit.JavascriptInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.txutils.util.GsonUtils;

import wendu.dsbridge.CompletionHandler;

/**
 * 自定义原生api的方法
 */

public class CustomJavascriptInterface {

    private APWebView webView;
    private H5BridgeContext mContext;

    public CustomJavascriptInterface(APWebView webView, H5BridgeContext context) {
        this.webView = webView;
        mContext = context;
    }

    /**
     * The (Object, CompletionHandler) signature makes call treat this as async. A String argument
     * is used as a key and only its value is returned, while null or any other type returns all
     * session data serialized by Gson. complete is called once in either case.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getSessionData(Object s, CompletionHandler handler) {
        // 判断参数是否是空的
        if (s == null || !(s instanceof String)) {
            handler.complete(GsonUtils.toJson(HybridUtil.getSessionAll(mContext.getActivity().getBaseContext())));
            return;
        }
        handler.complete(HybridUtil.getSession(mContext.getActivity().getBaseContext(), s.toString()));
    }
}
