/*
 * Keeps the new-message StatusBarNotificationConfig as one JSON string in a private
 * SharedPreferences file, opened through the TxUtils context. getStatusConfig parses that string
 * back, and setStatusConfig overwrites it.
 */
package com.alleno.njch_hospital.module.session.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alleno.txutils.TxUtils;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 本机保存的云信设置：新消息提醒的铃声、震动
 */
public class UserPreferences {

    private static final String FILE_NAME = "nim_user_preferences";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    /**
     * 没有保存过时为默认配置（铃声、震动都开）
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // A missing or empty value skips parsing; a parse that yields null also falls through to a
        // fresh config.
        StatusBarNotificationConfig config = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, StatusBarNotificationConfig.class);
        return config == null ? new StatusBarNotificationConfig() : config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // apply writes to disk in the background, but a getStatusConfig call right after already
        // sees the new JSON.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, GsonUtils.toJson(config)).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // Needs TxUtils to hold a context before the first read or write.
        return TxUtils.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
