// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.framework.app;

/**
 * A running micro application (tiny app).
 */
public class MicroApplication {

    private final String mAppId;

    public MicroApplication(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
