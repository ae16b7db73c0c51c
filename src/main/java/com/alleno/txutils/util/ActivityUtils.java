/*
 * Keeps an ordered list of live activities and a count of started ones; once this singleton is
 * registered with the Application, its lifecycle callbacks feed both. Created activities are
 * appended and destroyed ones removed, so the last element is the newest. Lookups walk the list
 * from the top while holding its lock. The finish methods iterate a copy because finishing removes
 * entries from the list. startedCount rises in onActivityStarted and falls in onActivityStopped,
 * and isBackground reads it.
 */
package com.alleno.txutils.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前存活的 Activity 栈（按创建顺序，最后一个在最上面）。
 * 栈由 Activity 生命周期回调维护：Application 启动时须调用
 * registerActivityLifecycleCallbacks(ActivityUtils.getInstance())，之后所有 Activity（包括第三方的）都会被记录。
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {

    private static ActivityUtils instance;

    /**
     * Every access synchronizes on this list itself; the order is oldest first.
     */
    private final List<Activity> activityStack = new ArrayList<>();
    /**
     * 处于 started 状态的 Activity 个数，为 0 时应用在后台。
     */
    private int startedCount;

    private ActivityUtils() {
    }

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    /**
     * 应用没有任何可见的 Activity 时为 true。
     */
    public static boolean isBackground(Context context) {
        // The context argument is not read. When one activity opens another, the new one starts
        // before the old one stops, so the count goes 1, 2, 1 and does not touch 0 during the
        // switch.
        return getInstance().startedCount <= 0;
    }

    /**
     * 栈顶（最后创建且未销毁）的 Activity，栈为空时为 null。
     */
    public Activity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * 指定类的最上面一个实例，没有时为 null。
     */
    public Activity findTopActivityByCls(Class<?> cls) {
        synchronized (activityStack) {
            // Scanning from the end returns the newest match. Class equality is exact, so
            // subclasses of cls do not match.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public Activity findActivity(Class<?> cls) {
        return findTopActivityByCls(cls);
    }

    /**
     * 按简单类名查找，如 "H5Activity"；用于栈里有不能直接引用其类的 Activity 时。
     */
    public Activity findActivity(String simpleName) {
        synchronized (activityStack) {
            // Simple names ignore the package, so same-named classes from different packages all
            // match, and the newest of them is returned.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().getSimpleName().equals(simpleName)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 移出栈并结束它（已在结束中的不再调用 finish）。
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            // Removing before finish() hides the activity from lookups at once; the later removal
            // in onActivityDestroyed then finds nothing.
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束该类的所有实例。
     */
    public void finishActivity(Class<?> cls) {
        // Iterating a copy avoids ConcurrentModificationException, because finishActivity removes
        // entries from activityStack while the loop runs.
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束简单类名为 simpleName 的所有实例。
     */
    public void finishActivity(String simpleName) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束除 cls 类之外的所有 Activity。
     */
    public void finishOthersActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    /**
     * The copy is taken under the lock, so callers can iterate it and finish activities without
     * holding the lock.
     */
    private List<Activity> snapshot() {
        synchronized (activityStack) {
            return new ArrayList<>(activityStack);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activityStack) {
            // Recorded at creation, so an activity is on the stack before it is started or
            // visible.
            activityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop pairs with an earlier start, so the count returns to 0 once every started
        // activity has stopped.
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }
}
