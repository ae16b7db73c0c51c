// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.quinox.startup;

/**
 * Start-up state flags: a start-up (or its internal preparation) still pending means the
 * framework has not finished starting.
 */
public class StartupSafeguard {

    private static final StartupSafeguard INSTANCE = new StartupSafeguard();

    private volatile boolean mStartupPending;
    private volatile boolean mInternalPreparePending;

    public static StartupSafeguard getInstance() {
        return INSTANCE;
    }

    public void setStartupPending(boolean pending) {
        mStartupPending = pending;
    }

    public void setInternalPreparePending(boolean pending) {
        mInternalPreparePending = pending;
    }
}
