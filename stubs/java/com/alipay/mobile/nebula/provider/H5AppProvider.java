// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

/**
 * Looks up tiny apps in the app center.
 */
public interface H5AppProvider {
    AppInfo getAppInfo(String appId);
}
