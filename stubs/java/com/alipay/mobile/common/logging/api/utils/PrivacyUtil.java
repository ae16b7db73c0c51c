// Stand-in for the mPaaS logging API (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.common.logging.api.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The user's answer to the privacy terms, kept in the app's preferences, and the prompt that asks
 * for it.
 */
public class PrivacyUtil {

    private static final String PREFS_NAME = "mpaas_privacy";
    private static final String KEY_AGREED = "agreed";

    /**
     * The framework's prompt: a dialog that can't be dismissed without an answer.
     */
    private static final PrivacyListener PRIVACY_LISTENER = new PrivacyListener() {
        @Override
        public void showPrivacy(Activity activity, final PrivacyResultCallback callback) {
            new AlertDialog.Builder(activity)
                    .setTitle("隐私政策")
                    .setMessage("请阅读并同意隐私政策后继续使用")
                    .setCancelable(false)
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onResult(true);
                        }
                    })
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onResult(false);
                        }
                    })
                    .show();
        }
    };

    public static PrivacyListener getPrivacyListener() {
        return PRIVACY_LISTENER;
    }

    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREED, agreed).apply();
    }

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }
}
