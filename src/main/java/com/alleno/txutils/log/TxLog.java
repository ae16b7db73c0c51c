/*
 * Static logcat helpers: every method turns its message into text with String.valueOf, so null
 * logs as "null". The one-argument forms log under the fixed tag TAG.
 */
package com.alleno.txutils.log;

import android.util.Log;

/**
 * 日志工具：所有日志都写到 logcat，不带 tag 的写在 "TxLog" 下。
 */
public class TxLog {

    private static final String TAG = "TxLog";

    private TxLog() {
    }

    /**
     * null 会写成 "null"。
     */
    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
