/*
 * Passes every toast call straight to ToastUtils_j, with the same overloads for message text or a
 * string resource id, with or without a Context, and for the long duration.
 */
package com.alleno.txutils.util;

import android.content.Context;

import com.alleno.njch_hospital.utils.ToastUtils_j;

/**
 * Toast 统一入口；显示逻辑（共享一个 Toast、空文本不显示）在 ToastUtils_j 中，这里只转交。
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence message) {
        ToastUtils_j.show(message);
    }

    public static void show(int resId) {
        ToastUtils_j.show(resId);
    }

    public static void show(Context context, CharSequence message) {
        ToastUtils_j.show(context, message);
    }

    public static void show(Context context, int resId) {
        ToastUtils_j.show(context, resId);
    }

    public static void showLong(CharSequence message) {
        ToastUtils_j.showLong(message);
    }

    public static void showLong(Context context, CharSequence message) {
        ToastUtils_j.showLong(context, message);
    }

    public static void showLong(Context context, int resId) {
        ToastUtils_j.showLong(context, resId);
    }
}
