// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebulaappproxy.api;

import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Helpers of the tiny-app proxy.
 */
public class H5AppProxyUtil {

    /**
     * The resources tiny-app menus and pages take the app's drawables from.
     */
    public static Resources getResources() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
    }
}
