/*
 * Replaces the container's default error screen with a page bundled as a raw resource whenever a
 * web page fails to load.
 */
package com.alleno.njch_hospital.module.hybrid.provider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alleno.njch_hospital.R;

public class H5ErrorPageViewImpl implements H5ErrorPageView {


    @Override
    public void errorPageCallback(final H5Page h5Page, final APWebView webView, final String url, final int errorCode, final String description, final String failingUrl) {
        String errorHtml = H5ResourceManager.readRawFromResource(R.raw.custom_error,
                LauncherApplicationAgent.getInstance().getApplicationContext().getResources());
        // Passing the requested url as both base and history URL makes relative links in the error
        // page resolve against it and keeps that address in the back stack.
        webView.loadDataWithBaseURL(url, errorHtml, "text/html", "utf-8", url);//使用自己的错误页面
    }

    @Override
    public boolean enableShowErrorPage() {
        return true;
    }
}
