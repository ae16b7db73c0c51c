/*
 * Sets up the app's libraries when the process starts. It registers activity tracking, sets up the
 * utilities and the router and registers the router's route tables, then configures the mPaaS
 * container. The IM SDKs start here only when the privacy consent flag is already stored;
 * otherwise initSensitiveDataConfig runs later, after consent. initSensitiveDataConfig sets up
 * NetEase NIM UIKit and RongCloud, and connects both when a user is logged in. Three static flags,
 * shared with the home and lock screens, coordinate re-login and gesture-lock prompts. The static
 * context is stored first in onCreate and read by other classes through getContext.
 */
package com.alleno.njch_hospital;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.provider.TinyPopMenuProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alleno.njch_hospital.launcher.ResourceCache;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.module.message.RongProviderImpl;
import com.alleno.njch_hospital.module.message.provider.ZdImageMessage;
import com.alleno.njch_hospital.module.message.provider.ZdTextMessageProvider;
import com.alleno.njch_hospital.module.hybrid.HybridTools;
import com.alleno.njch_hospital.module.hybrid.provider.CusTinyPopMenuProvider;
import com.alleno.njch_hospital.module.hybrid.provider.H5ErrorPageViewImpl;
import com.alleno.njch_hospital.module.hybrid.provider.H5NebulaFileProviderImpl;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.utils.ToolGenerate;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.app.TxApp;
import com.alleno.txutils.helper.InitManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import com.mpaas.privacypermission.PPLifeCycle;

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

    /**
     * The application context, stored in onCreate. It is null before onCreate runs, so getContext
     * returns null if called earlier.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the steps below, so any of them that reaches getContext gets a non-null
        // value.
        context = getApplicationContext();
        // Registered before any activity starts, so the tracker sees every activity from the first
        // one on.
        registerActivityLifecycleCallbacks(ActivityUtils.getInstance());
        TxUtils.getInstance().init(this);
        ToolGenerate.init(this);
        InitManager.initArouter(this);
        // Runs after the router init because it adds groups to the ARouter instance and invokes
        // its post-init step.
        registerRoutes();
        initMPaaS();
        // 已同意隐私政策时直接初始化，否则在同意后由StatementActivity调用
        if ((boolean) SPUtils.get(this, "sp1", false)) {
            initSensitiveDataConfig();
        }
    }

    /**
     * 同意隐私政策后才初始化会采集个人信息的部分
     */
    public void initSensitiveDataConfig() {
        // 云信界面组件，及会话里自定义消息的解析与显示
        NimUIKit.init(this, new UIKitOptions());
        // Follows NimUIKit.init so the UI kit already exists when the session's custom message
        // handling is set up.
        SessionHelper.init();

        // 融云：先初始化IMKit，再注册应用的提供者、监听、消息类型和模板，已登录时连接
        RongIM.init(this);
        RongProviderImpl.init(this);
        RongIM.registerMessageType(ZdImageMessage.class);
        RongIM.registerMessageTemplate(new ZdTextMessageProvider());
        // Skipped when logged out, so neither IM service connects at that point.
        if (TxUserManager.isLogin()) {
            connectRong(this);
            // 云信：已登录时用登录保存的账号自动登录
            IMTools.connectNIM(this, false);
        }
    }

    /**
     * 用登录时保存的融云token连接融云
     */
    public static void connectRong(Context context) {
        // The token is the one saved for the current user at login.
        String token = TxUserManager.getInstance().getRongToken(context);
        // A null or empty token is logged and returns without any connect attempt.
        if (TextUtils.isEmpty(token)) {
            TxLog.e("融云token为空，无法连接");
            return;
        }
        // The connection is made asynchronously. Each callback only logs, so a rejected token or a
        // failed connection leaves RongCloud unconnected, with no retry from this method.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                TxLog.e("融云token无效");
            }

            @Override
            public void onSuccess(String userId) {
                TxLog.e("融云连接成功: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                TxLog.e("融云连接失败: " + e);
            }
        });
    }

    /**
     * mPaaS：隐私协议闸门，小程序容器的自定义 JSAPI 与 UA、关于菜单、错误页、文件 provider，资源缓存
     */
    private void initMPaaS() {
        // Registered through the lifecycle callbacks, so it applies to every activity that starts
        // afterwards.
        registerActivityLifecycleCallbacks(new PPLifeCycle());
        HybridTools.registerCustomJsapi();
        H5Utils.setProvider(TinyPopMenuProvider.class.getName(), new CusTinyPopMenuProvider());
        H5Utils.setProvider(H5ErrorPageView.class.getName(), new H5ErrorPageViewImpl());
        H5Utils.setProvider(H5NebulaFileProvider.class.getName(), new H5NebulaFileProviderImpl());
        ResourceCache.init();
    }

    /**
     * ARouter按dex扫描路由表，宿主上扫不到：登记注解生成的路由分组（本应用的和ARouter自带的），再补上初始化的收尾
     */
    private void registerRoutes() {
        // Both modules' root classes add their group names and classes into the one map. Each
        // group is then instantiated and added to the router, and the router's private post-init
        // step runs last.
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // Each class name is the fixed prefix plus a module name. For example, "app" gives
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (String module : new String[]{"app", "arouterapi"}) {
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance()).loadInto(groups);
            }
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
            // afterInit is a private static method, so it is made accessible and invoked with a
            // null receiver.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            // Any failure, such as a class that cannot be found or a reflection error, stops the
            // remaining registration, including afterInit, and is only logged. onCreate still
            // carries on.
            TxLog.e("registerRoutes: " + e);
        }
    }

    /**
     * 已登录且设置了手势时，打开手势验证界面（同一时间只打开一个）
     */
    public static void startShowLock(Activity activity) {
        // Cleared even when no lock is shown, so the first-launch prompt is attempted only once
        // per process.
        isFirstLunchToShowLock = false;
        // Returns early in three cases: a lock screen already showing, no logged-in user, or no
        // gesture saved.
        if (isShowLock || !TxUserManager.isLogin() || TextUtils.isEmpty(UserManage.getLock(activity))) {
            return;
        }
        // Set before opening, so a second call while the lock screen is up returns at the check
        // above.
        isShowLock = true;
        LockActivity.start(activity);
    }

    /**
     * Finds the running process whose pid matches this one and returns its name. It returns null
     * when the manager or the process list is null, or when no entry matches.
     */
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

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
