/*
 * Hooks page loads in the H5 container. onPrepare subscribes to the h5PageShouldLoadUrl action,
 * and interceptEvent checks the requested url against a fixed list. On an exact match it attaches
 * a new OldJavaScriptInterface to that page's WebView under "_dsbridge" and registers the internal
 * and custom bridge objects on it. The load itself is not reported as intercepted.
 */
package com.alleno.njch_hospital.module.main;

import android.util.Log;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.ArrayList;
import java.util.List;

public class MyUrlInterceptPlugin extends H5SimplePlugin {

    private static final String REDIRECTED_URL = "https://tech.antfin.com";
    private static final List<String> INTERCEPTED_URLS = new ArrayList<String>() {
        {
            add("http://www.abc.com");
            add("https://www.def.com");
            add("http://hospital.example/jsbridge_mpaas.html");
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this action on the filter, interceptEvent would not receive the load events it
        // checks.
        filter.addAction("h5PageShouldLoadUrl");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if ("h5PageShouldLoadUrl".equals(event.getAction())) {
            String url = H5Utils.getString(event.getParam(), "url");
            // List.contains compares with equals, so a trailing slash, a query string or a
            // different scheme gives no match.
            if (INTERCEPTED_URLS.contains(url)) {
                Log.e("medbridge", "interceptEvent: API_H5_PAGE_SHOULD_LOAD_URL");
                // 1. 获取WebView
                APWebView webView = event.getH5page().getWebView();
                // 2. 创建JavaScriptInterface对象
                OldJavaScriptInterface oldJavaScriptInterface = new OldJavaScriptInterface(webView, context);
                // 3. 把JavaScriptInterface对象添加到WebView中
                webView.addJavascriptInterface(oldJavaScriptInterface, "_dsbridge");
                // 4. 将原生API添加到JavaScriptInterface对象中，供前端调用
                oldJavaScriptInterface.addInternalJavascriptObject();
                // 5. 将自定义原生API添加到JavaScriptInterface对象中，供前端调用
                oldJavaScriptInterface.addCustomJavascriptObject(webView, context);
            }
        }
        // Returns false for every event, including matched ones.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return super.handleEvent(event, context);
    }
}
