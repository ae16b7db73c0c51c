// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.quinox.utils.ContextHolder;

/**
 * Entry to the framework: the application context and the micro-application context.
 */
public class LauncherApplicationAgent {

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private final MicroApplicationContext mMicroApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return ContextHolder.getContext();
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }
}
