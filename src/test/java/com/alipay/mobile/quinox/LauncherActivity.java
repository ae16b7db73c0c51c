package com.alipay.mobile.quinox;

import android.app.Activity;

/**
 * The mPaaS framework's launcher screen, by the name PPLifeCycle watches for. This app's manifest starts SplashActivity
 * instead, so only the tests start this one, to reach the terms gate.
 */
public class LauncherActivity extends Activity {
}
