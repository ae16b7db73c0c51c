/*
 * Starts and stops the service that refreshes contacts' online state, and a flag records whether
 * it has been started. The single lazily created instance and the synchronized methods make a
 * repeated or concurrent start, or stop, a no-op.
 */
package com.alleno.njch_hospital.android_service;

import android.content.Context;
import android.content.Intent;

import com.alleno.njch_hospital.CustomApplication;

/**
 * 定时刷新联系人在线状态：首页打开时启动 RefreshContactOnlineStateService（它按自己的周期刷新），
 * 首页关闭或退出登录时停止。
 */
public class CusServiceTimer {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile CusServiceTimer mInstance;

    /**
     * Guarded by the instance lock through the synchronized start and stop methods.
     */
    private boolean isStarted = false;

    private CusServiceTimer() {
    }

    public static CusServiceTimer getInstance() {
        if (mInstance == null) {
            synchronized (CusServiceTimer.class) {
                if (mInstance == null) {
                    mInstance = new CusServiceTimer();
                }
            }
        }
        return mInstance;
    }

    /**
     * 已启动时不再重复启动，免得同时有两个刷新周期
     */
    public synchronized void startTimer() {
        if (isStarted) {
            return;
        }
        // Uses the application context stored in CustomApplication.onCreate, so this must not run
        // before it.
        Context context = CustomApplication.getContext();
        context.startService(new Intent(context, RefreshContactOnlineStateService.class));
        isStarted = true;
    }

    public synchronized void stopTimer() {
        if (!isStarted) {
            return;
        }
        Context context = CustomApplication.getContext();
        context.stopService(new Intent(context, RefreshContactOnlineStateService.class));
        // Cleared after the stop request, so a later startTimer starts the service again.
        isStarted = false;
    }
}
