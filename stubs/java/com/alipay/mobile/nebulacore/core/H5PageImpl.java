// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebulacore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5TitleView;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.android.AndroidWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A container page: a WebView, the plugins registered with the H5 service (one instance each)
 * and the JSAPI bridge between them.
 * <p>
 * Page to native: the page calls AlipayJSBridge.call(action, param, callback). The bridge script
 * (injected when a page finishes loading) hands this to the native object {@link #BRIDGE_NAME}:
 * call(action, paramJson, callbackId). The event goes, on the main thread, to the plugins that
 * take the action: interceptEvent first, then handleEvent; a plugin answers through
 * H5BridgeContext.sendBridgeResult, which runs AlipayJSBridge._invokeJS(callbackId, result) in
 * the page. An action no plugin handles is answered {"error":1,...}.
 * <p>
 * Before the page loads a URL, the plugins get the event "h5PageShouldLoadUrl" ({"url":...});
 * a plugin that consumes it (interceptEvent returning true) stops the load.
 */
public class H5PageImpl implements H5Page {

    private static final String TAG = "H5PageImpl";

    /**
     * Name of the native bridge object in the page.
     */
    public static final String BRIDGE_NAME = "__nebulaBridge";

    private static final String ACTION_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.AlipayJSBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.AlipayJSBridge={"
            + "call:function(action,param,callback){"
            + "if(typeof param==='function'){callback=param;param={};}"
            + "var id='cb_'+(++seq);"
            + "if(callback){callbacks[id]=callback;}"
            + "window." + BRIDGE_NAME + ".call(action,JSON.stringify(param||{}),id);},"
            + "_invokeJS:function(id,result){var cb=callbacks[id];delete callbacks[id];if(cb){cb(result);}}"
            + "};"
            + "var ready=document.createEvent('Events');ready.initEvent('AlipayJSBridgeReady',false,false);"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final Activity activity;
    private final Bundle params;
    private final WebView webView;
    private final AndroidWebView apWebView;
    private final List<H5SimplePlugin> plugins = new ArrayList<>();
    private final List<H5EventFilter> filters = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5TitleView titleView;
    private String url;
    private boolean released;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5PageImpl(Activity activity, Bundle params, List<H5PluginConfig> pluginConfigs) {
        this.activity = activity;
        this.params = params == null ? new Bundle() : params;
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        H5UaProvider uaProvider = (H5UaProvider) H5Utils.getProvider(H5UaProvider.class.getName());
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        apWebView = new AndroidWebView(webView);
        for (H5PluginConfig config : pluginConfigs) {
            addPlugin(config);
        }
    }

    private void addPlugin(H5PluginConfig config) {
        H5SimplePlugin plugin;
        try {
            plugin = (H5SimplePlugin) Class.forName(config.className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "can't create plugin " + config.className, e);
            return;
        }
        H5EventFilter filter = new H5EventFilter();
        for (String event : config.getEvents()) {
            filter.addAction(event);
        }
        plugin.onInitialize(this);
        plugin.onPrepare(filter);
        plugins.add(plugin);
        filters.add(filter);
    }

    @Override
    public APWebView getWebView() {
        return apWebView;
    }

    /**
     * The view to show: the WebView.
     */
    public WebView getContentView() {
        return webView;
    }

    public void setTitleView(H5TitleView titleView) {
        this.titleView = titleView;
    }

    /**
     * Loads the start parameters' "url", if any.
     */
    public void loadStartUrl() {
        String startUrl = params.getString("url");
        if (!TextUtils.isEmpty(startUrl)) {
            loadUrl(startUrl);
        }
    }

    /**
     * Loads the URL unless a plugin consumes its "h5PageShouldLoadUrl".
     */
    public void loadUrl(String url) {
        if (shouldLoadUrl(url)) {
            webView.loadUrl(url);
        }
    }

    private boolean shouldLoadUrl(String url) {
        this.url = url;
        JSONObject param = new JSONObject();
        param.put("url", url);
        H5Event event = new H5Event(ACTION_SHOULD_LOAD_URL, param, this);
        BridgeContext context = new BridgeContext(null);
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(ACTION_SHOULD_LOAD_URL) && plugins.get(i).interceptEvent(event, context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the event to the plugins that take its action; true when one consumed or handled it.
     */
    public boolean sendEvent(String action, JSONObject param, H5BridgeContext context) {
        H5Event event = new H5Event(action, param, this);
        List<H5SimplePlugin> targets = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(action)) {
                targets.add(plugins.get(i));
            }
        }
        for (H5SimplePlugin plugin : targets) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5SimplePlugin plugin : targets) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page closes: its plugins are released and the WebView destroyed.
     */
    public void release() {
        released = true;
        for (H5SimplePlugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        filters.clear();
        webView.destroy();
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The answer channel of one call from the page (callbackId null: an event of the container
     * itself, which has no one to answer).
     */
    private class BridgeContext implements H5BridgeContext {

        private final String callbackId;

        BridgeContext(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public boolean sendBridgeResult(JSONObject result) {
            if (callbackId == null) {
                return false;
            }
            final String script = "AlipayJSBridge._invokeJS(" + JSON.toJSONString(callbackId) + ","
                    + (result == null ? "{}" : JSON.toJSONString(result)) + ")";
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        webView.evaluateJavascript(script, null);
                    }
                }
            });
            return true;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }

    /**
     * The native bridge object of the page.
     */
    private class JsBridge {

        @JavascriptInterface
        public void call(final String action, final String param, final String callbackId) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    JSONObject json = null;
                    try {
                        json = JSON.parseObject(param);
                    } catch (RuntimeException e) {
                        Log.w(TAG, action + ": parameter is not a JSON object: " + param);
                    }
                    BridgeContext context = new BridgeContext(callbackId);
                    if (!sendEvent(action, json, context)) {
                        JSONObject error = new JSONObject();
                        error.put("error", 1);
                        error.put("errorMessage", "no handler for " + action);
                        context.sendBridgeResult(error);
                    }
                }
            });
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !shouldLoadUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.evaluateJavascript(BRIDGE_SCRIPT, null);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            H5ErrorPageView errorPageView = (H5ErrorPageView) H5Utils.getProvider(H5ErrorPageView.class.getName());
            if (errorPageView != null && errorPageView.enableShowErrorPage()) {
                errorPageView.errorPageCallback(H5PageImpl.this, apWebView, url, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                titleView.setTitle(title);
            }
        }
    }
}
