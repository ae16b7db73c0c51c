/*
 * Drives a privacy gate from activity lifecycle events. Weak references to every created activity
 * go into one static list, which exit() uses to finish them all, and a count of started activities
 * moves the status between foreground and background. Creating a framework activity counts down
 * the permission gate latch. Creating the entry activity, when the terms dialog is due, shows that
 * dialog once the pre-init latch reaches zero and arms a one-time check that exits the app if it
 * goes to background before the user agrees. The dialog result counts down the same gate latch
 * and, on agreement, saves it and notifies the gate.
 */
package com.mpaas.privacypermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 生命周期回调
 */
public class PPLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "PermissionGateLifeCycle";

    /** 检测当前任务（进程）目前处于的状态 */
    static final int STATUS_STARTUP = 0;
    static final int STATUS_BACKGROUND = 1;
    static final int STATUS_FOREGROUND = 2;

    /**
     * Starts as STATUS_STARTUP until the first resume. After that it is FOREGROUND after each
     * resume and BACKGROUND when the started count drops to zero.
     */
    private int mStatus = STATUS_STARTUP;

    public int getStatus() {
        return mStatus;
    }

    /**
     * Raised on each start and lowered on each stop, so zero means no activity is currently
     * started.
     */
    private int mActiveActivityCount = 0;

    /**
     * Static and shared by every instance, and each access synchronizes on the list itself. Weak
     * references keep the list from holding finished activities in memory.
     */
    private static final List<WeakReference<Activity>> sWeakActivities = new ArrayList<>();

    /**
     * Matched against getClass().getName() exactly, so a subclass of the listed activity does not
     * count as an entry activity.
     */
    static final HashSet<String> ENTRY_ACTIVITY_NAMES = new HashSet<>(2);

    static {
        ENTRY_ACTIVITY_NAMES.add("com.alipay.mobile.quinox.LauncherActivity");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String activityName = activity.getClass().getName();
        TraceLogger.d(TAG, "onActivityCreated(" + activityName + ")");
        synchronized (sWeakActivities) {
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            sWeakActivities.add(activityRef);
        }
        // Tested before the entry-name check and returns early, so a framework activity never
        // reaches the terms dialog branch.
        if (activity instanceof ActivityResponsable) {
            // 框架 Activity 创建时，放行后续的初始化流程
            PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
            TraceLogger.i(TAG, "0.mPermissionGate.countDown()");
            return;
        }
        if (ENTRY_ACTIVITY_NAMES.contains(activityName)) {
            if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(activity)) {
                TraceLogger.d(TAG, "onCreated, show TOS dialog");
                showTermOfServiceDialog(activity);
                // Armed only when the dialog is requested, and used up at the next point where the
                // started count reaches zero.
                mKillSelfOnBackground = new KillSelfOnBackground(activity.getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String activityName = activity.getClass().getName();
        mActiveActivityCount++;
        TraceLogger.v(TAG, "onActivityStarted(" + activityName + ")" + " mActiveActivityCount=" + mActiveActivityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TraceLogger.v(TAG, "onActivityResumed(" + activity.getClass().getName() + ")");
        // Set on every resume, not only the first, so coming back from background restores
        // FOREGROUND.
        mStatus = STATUS_FOREGROUND;
        TraceLogger.v(TAG, "mStatus = STATUS_FOREGROUND(" + STATUS_FOREGROUND + ")");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TraceLogger.v(TAG, "onActivityPaused(" + activity.getClass().getName() + ")");
    }

    /**
     * One-shot. It is created with the terms dialog and cleared after its first background check,
     * so later trips to background never exit the app.
     */
    private KillSelfOnBackground mKillSelfOnBackground = null;

    @Override
    public void onActivityStopped(Activity activity) {
        String activityName = activity.getClass().getName();
        mActiveActivityCount--;
        // Example: launcher started (1), second activity started (2), launcher stopped (1) stays
        // foreground; only stopping the second activity reaches 0.
        if (mActiveActivityCount == 0) {
            mStatus = STATUS_BACKGROUND;
            TraceLogger.v(TAG, "mStatus = STATUS_BACKGROUND(" + STATUS_BACKGROUND + ")");
            if (mKillSelfOnBackground != null) {
                mKillSelfOnBackground.killSelfIfNeeded(activity);
                // Cleared whether or not the check exited, so it runs at most once.
                mKillSelfOnBackground = null;
            }
        }
        TraceLogger.v(TAG, "onActivityStopped(" + activityName + "), mActiveActivityCount=" + mActiveActivityCount + ", mStatus=" + mStatus);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        TraceLogger.v(TAG, "onActivitySaveInstanceState(" + activity.getClass().getName() + ")");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        TraceLogger.d(TAG, "onActivityDestroyed(" + activity.getClass().getName() + ")");
        synchronized (sWeakActivities) {
            // An iterator is used so entries can be removed while looping without a
            // ConcurrentModificationException.
            Iterator<WeakReference<Activity>> iter = sWeakActivities.iterator();
            while (iter.hasNext()) {
                Activity cur = iter.next().get();
                if (cur == null || cur == activity) {
                    // drop recycled references and the destroyed activity
                    iter.remove();
                }
            }
        }
    }

    private void showTermOfServiceDialog(final Activity activity) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final CountDownLatch preInitCountDownLatch = PermissionGate.getInstance().getPreInitCountDownLatch();

        // 判断是否可以显示 TOS，是则显示 TOS
        if (0 == preInitCountDownLatch.getCount()) {
            // 当前已经完成预初始化，可以显示 TOS
            TraceLogger.d(TAG, "preInitCountDownLatch is 0, show TOS directly");
            showTermsOfServiceImpl(activity);
            return;
        }

        // 当前未完成预初始化，通过异步任务来等待预初始化完成，然后显示 TOS
        TraceLogger.d(TAG, "preInitCountDownLatch > 0, wait to show TOS");
        // The wait runs on a background executor so await() does not block the main thread.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceLogger.i(TAG, "tos.mPreInit.await() start.");
                    preInitCountDownLatch.await();
                    TraceLogger.i(TAG, "tos.mPreInit.await() end.");
                    // Only the weak reference is kept, so the activity may be collected or
                    // finishing by now. In that case no dialog is shown and an error is logged.
                    final Activity mayBeGC = activityRef.get();
                    if (mayBeGC != null && !mayBeGC.isFinishing()) {
                        // show term of service, and countDown mPermissionGate latch on TOS closed
                        mayBeGC.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTermsOfServiceImpl(mayBeGC);
                            }
                        });
                    } else {
                        TraceLogger.e(TAG, "activity recycled ?");
                    }
                } catch (Throwable e) {
                    TraceLogger.e(TAG, "fail wait pre init latch", e);
                }
            }
        }, "showTermsOfService");
    }

    private void showTermsOfServiceImpl(Activity activity) {
        TraceLogger.d(TAG, "showTermsOfServiceImpl: " + activity);
        // Both startup safeguard flags are cleared before the dialog appears, so they are already
        // false while the user decides.
        StartupSafeguard.getInstance().setStartupPending(false);
        StartupSafeguard.getInstance().setInternalPreparePending(false);

        PrivacyUtil.getPrivacyListener().showPrivacy(activity, new PrivacyResultCallback() {
            @Override
            public void onResult(boolean agreed) {
                TraceLogger.d(TAG, "onResult: agreed TOS = " + agreed);

                // Counted down whether or not the user agreed, so code waiting on the gate goes on
                // either way. Agreement only adds the saving and the notification.
                PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
                if (agreed) {
                    PrivacyUtil.setAgreed(ContextHolder.getContext(), agreed);
                    PermissionGate.getInstance().notifyPrivacyAgreed();
                }
            }
        });
    }

    /**
     * Finishes each tracked activity that is still alive, then empties the list so stale
     * references are not kept.
     */
    public static void exit() {
        synchronized (sWeakActivities) {
            for (WeakReference<Activity> activityRef : sWeakActivities) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    TraceLogger.e(TAG, activity + ".finish()");
                    activity.finish();
                }
            }
            // do not forget to clear!
            sWeakActivities.clear();
        }
    }

    /**
     * Steps run in this order: move the task to back, wait 500 ms, finish all tracked activities,
     * then try to kill the process. Failures in the kill calls are logged, not thrown.
     */
    static void exitApp(Activity activity) { // user does not agree with permission
        TraceLogger.i(TAG, "exitApp", new Throwable("stack"));
        activity.moveTaskToBack(true);
        try {
            // If interrupted, the pause is only logged and the exit goes on.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            Log.d("PermissionGateLifeCycle", "InterruptedException = " + e.getMessage());
            Log.e("PermissionGateLifeCycle", "stack", e);
        }
        exit();
        try {
            CleanUtil.killSelfNoRestart(activity);
            CleanUtil.killSelf();
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail suicide", e);
        }

    }

    /**
     * 切入后台后，判断需不需自杀
     */
    private static class KillSelfOnBackground {

        private final Context mContext;

        KillSelfOnBackground(Context context) {
            mContext = context;
        }

        /**
         * Reads the saved agreement at background time rather than the dialog result, so an
         * agreement saved by PrivacyUtil.setAgreed before this point stops the exit.
         */
        void killSelfIfNeeded(Activity activity) {
            if (PrivacyUtil.isUserAgreed(mContext)) {
                // 同意协议，不杀
                TraceLogger.d(TAG, "agreed terms of service, ok");
                return;
            }
            TraceLogger.d(TAG, "kill self on background");
            exitApp(activity);
        }

    }

}
