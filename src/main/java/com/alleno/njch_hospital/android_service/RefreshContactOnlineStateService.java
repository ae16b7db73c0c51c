/*
 * Refreshes contacts' online state on a repeating schedule, but only while a user is logged in and
 * the app is in the foreground. Each handled intent cancels the shared static timer and starts a
 * new one that runs at once and then repeats, so repeated starts leave one schedule running on the
 * timer's own thread.
 */
package com.alleno.njch_hospital.android_service;

import android.app.IntentService;
import android.content.Intent;

import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.ActivityUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 刷新联系人在线状态
 */
public class RefreshContactOnlineStateService extends IntentService {

    /**
     * 5 * 60 * 1000 = 300000 ms, so the check repeats every five minutes.
     */
    private final int mPeriod = 5 * 60 * 1000;

    private static Timer sTimer;

    public RefreshContactOnlineStateService() {
        super("RefreshContactOnlineStateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (sTimer != null) {
            sTimer.cancel();
        }
        sTimer = new Timer();
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (TxUserManager.isLogin() && !ActivityUtils.isBackground(getApplicationContext())) {
                    UserInfoManager.getContactOnlineState();
                }
            }
        }, 0, mPeriod);
    }
}
