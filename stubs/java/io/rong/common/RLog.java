// Stand-in for RongCloud IMLib 2.x (not served): RLog, the SDK's log, written from this app's calls; it hands on to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }
}
