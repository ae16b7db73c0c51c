// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * Shows the app's own page when a page fails to load (if enableShowErrorPage is true).
 */
public interface H5ErrorPageView {

    void errorPageCallback(H5Page h5Page, APWebView webView, String url, int errorCode, String description, String failingUrl);

    boolean enableShowErrorPage();
}
