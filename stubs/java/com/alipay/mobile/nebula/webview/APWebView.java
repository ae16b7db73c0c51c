// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.webview;

import android.webkit.ValueCallback;

/**
 * The web view of a container page.
 */
public interface APWebView {

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void reload();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void addJavascriptInterface(Object object, String name);
}
