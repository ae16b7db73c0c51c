// Stand-in for the mPaaS scan service (not served): a plain stand-in written from this app's calls.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

/**
 * Told how a scan ended: success and the code as the intent's data, or false and no code.
 */
public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
