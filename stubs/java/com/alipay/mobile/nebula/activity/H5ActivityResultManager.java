// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each activity result a container page receives to every registered receiver.
 */
public class H5ActivityResultManager {

    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final List<OnH5ActivityResult> receivers = new ArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(OnH5ActivityResult receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void remove(OnH5ActivityResult receiver) {
        receivers.remove(receiver);
    }

    public void sendResult(int requestCode, int resultCode, Intent intent) {
        List<OnH5ActivityResult> copy;
        synchronized (this) {
            copy = new ArrayList<>(receivers);
        }
        for (OnH5ActivityResult receiver : copy) {
            receiver.onGetResult(requestCode, resultCode, intent);
        }
    }
}
