package com.alleno.njch_hospital;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.utils.ToolGenerate;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.app.TxApp;
import com.alleno.txutils.helper.InitManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CustomApplication extends TxApp {

    /**
     * 被踢下线后回到首页时需重新登录
     */
    public static boolean isShowKODialog = false;
    /**
     * 冷启动后首次进入首页时验证手势
     */
    public static boolean isFirstLunchToShowLock = true;
    /**
     * 手势验证界面正在展示
     */
    public static boolean isShowLock = false;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityUtils.getInstance());
        TxUtils.getInstance().init(this);
        // 默认头像生成（搜索结果、名片等）
        ToolGenerate.init(this);
        InitManager.initArouter(this);
        registerRoutes();
        // 已同意隐私政策时直接初始化，否则在同意后由StatementActivity调用
        if ((boolean) SPUtils.get(this, "sp1", false)) {
            initSensitiveDataConfig();
        }
    }

    /**
     * 同意隐私政策后才初始化会采集个人信息的部分
     */
    public void initSensitiveDataConfig() {
    }

    /**
     * ARouter按dex扫描路由表，宿主上扫不到：登记注解生成的路由分组（本应用的和ARouter自带的），再补上初始化的收尾
     */
    private void registerRoutes() {
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            for (String module : new String[]{"app", "arouterapi"}) {
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance()).loadInto(groups);
            }
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
            // ARouter只记住第一次init的Application；宿主上每个用例各有一个，路由用当前这个
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            TxLog.e("registerRoutes: " + e);
        }
    }

    /**
     * 已登录且设置了手势时，打开手势验证界面（同一时间只打开一个）
     */
    public static void startShowLock(Activity activity) {
        isFirstLunchToShowLock = false;
        if (isShowLock || !TxUserManager.isLogin() || TextUtils.isEmpty(UserManage.getLock(activity))) {
            return;
        }
        isShowLock = true;
        LockActivity.start(activity);
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static Context getContext() {
        return context;
    }
}
