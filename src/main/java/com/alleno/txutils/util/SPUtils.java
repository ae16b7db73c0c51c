/*
 * Stores and reads values in one private SharedPreferences file, choosing the typed getter or
 * setter from the runtime class of the value passed in. put saves with apply: the value is visible
 * to get at once, and the disk write happens in the background.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 私有的 "share_data" 偏好文件上的存取；值的类型由传入的值或默认值决定。
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    /**
     * String、Integer、Boolean、Float、Long 按各自类型保存，其他对象保存其 toString()。
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything else is stored as a String: null becomes the text "null", and a Double 1.5
            // becomes "1.5".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取，所以 get(ctx, "k", "") 返回 String，get(ctx, "k", false) 返回 Boolean。
     * 默认值为 null 时按 String 读取。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // If the default's type differs from the stored value's type, SharedPreferences throws
        // ClassCastException, so put and get must use matching types for each key.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of another type, such as a Double 1.5, falls through to here and is read as a
        // String with default "1.5".
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    private static SharedPreferences getSp(Context context) {
        // The Context caches SharedPreferences by file name, so calling this on every access does
        // not reload the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
