// Stand-in for the mPaaS logging API (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Gives the process's loggers; the trace log goes to logcat.
 */
public class LoggerFactory {

    private static final TraceLogger TRACE_LOGGER = new TraceLogger() {
        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }
    };

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
