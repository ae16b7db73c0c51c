/*
 * Returns device identifiers straight from Settings.Secure and the Build constants, with no
 * caching or processing.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息。
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Settings.Secure.ANDROID_ID，用作设备号。
     */
    public static String getAndroidID(Context context) {
        // Read through the content resolver on every call; the value is returned exactly as
        // stored.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 厂商，如 "Xiaomi"。
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 型号，如 "MI 8"。
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本名，如 "9"。
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
