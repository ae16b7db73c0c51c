// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

/**
 * Receives the results of activities started for result from a container page.
 */
public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent intent);
}
