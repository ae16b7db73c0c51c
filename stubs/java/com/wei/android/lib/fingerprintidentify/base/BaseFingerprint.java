// Stand-in for FingerprintIdentify (not served): plain stand-in written from this app's calls; there is no fingerprint hardware unless the run sets the system property standin.fingerprint=true.
package com.wei.android.lib.fingerprintidentify.base;

/**
 * Base of a fingerprint reader; holds the listener type its identification reports to.
 */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        /**
         * A finger that is not enrolled; availableTimes tries are left.
         */
        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
