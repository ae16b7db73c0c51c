package com.alleno.txutils.helper;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.txutils.BuildConfig;

/**
 * 记录第三方库的初始化状态
 */
public class InitManager {

    private static boolean sInitArouter;

    /**
     * 初始化 ARouter，在 Application.onCreate 中调用
     */
    public static void initArouter(Application application) {
        if (BuildConfig.IS_DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        sInitArouter = true;
    }

    /**
     * ARouter 初始化后才能路由
     */
    public static boolean isInitArouter() {
        return sInitArouter;
    }
}
