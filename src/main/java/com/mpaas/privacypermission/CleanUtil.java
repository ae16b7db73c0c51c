/*
 * Kills the app's own process. killSelfNoRestart first finishes and removes each of the app's
 * tasks; killSelf only kills.
 */
package com.mpaas.privacypermission;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * 结束本进程
 */
public class CleanUtil {

    /**
     * 先移除本应用的任务（系统不会再按任务把应用拉起），再结束进程
     */
    public static void killSelfNoRestart(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks exists only from Lollipop (API 21). On older versions, or with no
        // ActivityManager, only the process is killed.
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
        killSelf();
    }

    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
