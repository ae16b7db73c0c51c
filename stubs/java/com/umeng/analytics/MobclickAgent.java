// Stand-in for umeng analytics (an outside statistics service; the served umeng jars carry no stack map frames and
// fail the JVM's bytecode verifier): page statistics are only counted here, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static int resumedPages;

    public static synchronized void onResume(Context context) {
        resumedPages++;
    }

    public static synchronized void onPause(Context context) {
        resumedPages--;
    }
}
