// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebView;

/**
 * A page of the container: a web view and the plugins attached to it.
 */
public interface H5Page extends H5CoreNode {
    APWebView getWebView();
}
