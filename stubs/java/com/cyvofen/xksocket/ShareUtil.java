// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket;

import android.content.Context;

/**
 * Keeps the device token the video server gave this device in the app's private
 * SharedPreferences. The token names the device: there is one per device, whichever app or
 * product id it is registered or asked for with.
 */
public class ShareUtil {

    private static final String PREFS = "xksocket";
    private static final String KEY_TOKEN = "device_token";

    /**
     * @return the token this device registered, "" when it has not registered yet
     */
    public static String getToken(Context context, String appId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}
