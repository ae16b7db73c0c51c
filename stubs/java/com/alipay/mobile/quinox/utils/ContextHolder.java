// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.quinox.utils;

import android.content.Context;

/**
 * Holds the application context of the process.
 */
public class ContextHolder {

    /**
     * The application of this process (the framework knows it from start-up; here it is asked
     * from the process's ActivityThread).
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            TraceLogger.e("ContextHolder", "no application", e);
            return null;
        }
    }
}
