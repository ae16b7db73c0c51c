// Stand-in for the mPaaS logging API (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.common.logging.api.utils;

import android.app.Activity;

/**
 * Shows the privacy terms over the activity and tells the callback the user's answer.
 */
public interface PrivacyListener {
    void showPrivacy(Activity activity, PrivacyResultCallback callback);
}
