// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.os.Bundle;

import com.mpaas.privacypermission.PermissionGate;

/**
 * The framework's launcher screen, the entry the app's PPLifeCycle watches. The framework's pre-init (nothing to
 * prepare here) ends once it is created and opens the app's pre-init gate, so the terms dialog then shows over it.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGate.getInstance().getPreInitCountDownLatch().countDown();
    }
}
