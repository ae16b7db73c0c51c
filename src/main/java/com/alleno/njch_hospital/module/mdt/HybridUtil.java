/*
 * Wraps two private SharedPreferences files. One holds string session values for hybrid pages; the
 * other maps page URLs to a cache mode string, either LOAD_DEFAULT or LOAD_NO_CACHE. Writes use
 * apply, so they reach disk asynchronously, but reads in the same process see them at once. The
 * class also builds the patient-detail page address from a fixed host.
 */
package com.alleno.njch_hospital.module.mdt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * Hybrid统一的工具
 */

public class HybridUtil {
    public static void setSession(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hybrid_zz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value).apply();
    }

    public static String getSession(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hybrid_zz", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so callers cannot tell an unset key from a
        // stored empty value.
        String str = sharedPreferences.getString(key, "");
        return str;
    }

    public static Map<String, ?> getSessionAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hybrid_zz", Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    /**
     * Names the preferences file that holds cache modes; its keys are full page URLs.
     */
    public static final String WEB_CACHE_MODE = "web_cache_mode";

    public static void setWebCacheMode(Context context, String url, String mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_CACHE_MODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(url, mode).apply();
    }

    public static String getWebCacheMode(Context context, String url) {
        // A null or empty url returns an empty string without opening the preferences.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_CACHE_MODE, Context.MODE_PRIVATE);
        String cacheMode = sharedPreferences.getString(url, "");
        return cacheMode;
    }

    //******************************************** WebCacheMode **************************************************
    /**
     * 默认缓存
     */
    public static final String LOAD_DEFAULT = "1";

    /**
     * 不缓存
     */
    public static final String LOAD_NO_CACHE = "0";
    /**
     * Drops every stored cache mode and leaves the session file untouched.
     */
    public static void clearWebCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_CACHE_MODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    /**
     * Removes all session values at once; there is no per-key removal here.
     */
    public static void clearSession(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hybrid_zz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    /**
     * 跳转病人详情 url
     */
    public static String getPatientDetail(String sn) {
        String host;
        host = "https://patient-portal.example/front";
        // sn is inserted verbatim after the fixed host and the patient-home route. For sn 1001,
        // the result ends in ?sn=1001.
        return String.format("%s/patientlist/#/patientHome?sn=%s", host,sn);
    }

}
