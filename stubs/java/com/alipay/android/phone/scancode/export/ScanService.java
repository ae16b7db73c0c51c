// Stand-in for the mPaaS scan service (not served): a plain stand-in written from this app's calls.
package com.alipay.android.phone.scancode.export;

import android.app.Activity;

/**
 * The framework's scanner. The host has no camera, so a scan ends the way a scan the user
 * leaves does: without a code.
 */
public class ScanService {

    public void scan(Activity activity, ScanRequest request, ScanCallback callback) {
        callback.onScanResult(false, null);
    }
}
