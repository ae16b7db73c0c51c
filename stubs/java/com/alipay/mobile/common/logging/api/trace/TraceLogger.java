// Stand-in for the mPaaS logging API (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.common.logging.api.trace;

/**
 * The trace log.
 */
public interface TraceLogger {
    void debug(String tag, String msg);
}
