// Stand-in for the mPaaS Nebula adapter API (not served): a plain stand-in written from this app's calls.
package com.mpaas.nebula.adapter.api;

/**
 * Told how an update of the tiny-app packages ended.
 */
public abstract class MpaasNebulaUpdateCallback {

    public void onResult(boolean success, boolean isLimit) {
    }
}
