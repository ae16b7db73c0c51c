// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

/**
 * The start parameters of a page ("url", "appId" and the caller's own keys).
 */
public class H5Bundle {

    private Bundle params;

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }
}
