// Stand-in for FingerprintIdentify (not served): plain stand-in written from this app's calls; there is no fingerprint hardware unless the run sets the system property standin.fingerprint=true.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * Fingerprint identification. The host has no sensor: the device counts as having none, unless
 * the system property standin.fingerprint is "true", in which case it has one with an enrolled
 * finger, and each identification reads that finger (onSucceed, posted on the main thread)
 * unless cancelled first.
 */
public class FingerprintIdentify {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    public FingerprintIdentify(Context context) {
    }

    public boolean isFingerprintEnable() {
        return Boolean.getBoolean("standin.fingerprint");
    }

    /**
     * Starts identifying with up to maxAvailableTimes tries; does nothing without a usable
     * fingerprint.
     */
    public void startIdentify(int maxAvailableTimes, final BaseFingerprint.FingerprintIdentifyListener listener) {
        if (!isFingerprintEnable() || listener == null) {
            return;
        }
        cancelIdentify();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                listener.onSucceed();
            }
        };
        mHandler.post(mPending);
    }

    public void cancelIdentify() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
