// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.appcenter.model;

/**
 * What the app center knows of a tiny app.
 */
public class AppInfo {
    public String app_id;
    public String version;
    public String icon_url;
}
