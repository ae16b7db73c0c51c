// Stand-in for the mPaaS logging API (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.common.logging.api.utils;

/**
 * Told whether the user agreed to the privacy terms.
 */
public interface PrivacyResultCallback {
    void onResult(boolean agreed);
}
