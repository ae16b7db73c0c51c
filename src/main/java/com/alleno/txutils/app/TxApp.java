package com.alleno.txutils.app;

import android.app.Activity;
import android.app.Application;

import com.alleno.txutils.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础Application：记录以简单类名注册的界面
 */
public class TxApp extends Application {

    private static final Map<String, Activity> destroyMap = new HashMap<>();

    /**
     * 登记界面，同名的后者覆盖前者
     */
    public static void addDestroyActivity(String activityName, Activity activity) {
        destroyMap.put(activityName, activity);
    }

    public static void removeActivity(String activityName) {
        destroyMap.remove(activityName);
    }

    /**
     * 标题栏颜色资源
     */
    public int getToolbarColor() {
        return R.color.colorPrimary;
    }
}
