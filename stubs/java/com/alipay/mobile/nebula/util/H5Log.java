// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.util;

import android.util.Log;

/**
 * The container's log, written to logcat.
 */
public class H5Log {

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }
}
