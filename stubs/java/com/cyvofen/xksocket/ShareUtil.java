// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket;

import android.content.Context;

/**
 * Keeps the device token the video server gave this device, one per app id, in the app's private
 * SharedPreferences.
 */
public class ShareUtil {

    private static final String PREFS = "xksocket";
    private static final String KEY_TOKEN = "device_token_";

    /**
     * @return the token registered for appId, "" when the device has not registered yet
     */
    public static String getToken(Context context, String appId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN + appId, "");
    }

    static void saveToken(Context context, String appId, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN + appId, token).apply();
    }
}
