package com.alleno.txutils.db.util;

import android.util.Log;

/**
 * 日志工具：写到 logcat 的 "LogUtil" tag 下。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
