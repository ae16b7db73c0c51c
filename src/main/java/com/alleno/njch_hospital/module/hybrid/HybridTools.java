/*
 * Static helpers around the mPaaS Nebula H5 container: they launch URLs, apps and tiny apps,
 * create pages, register plugins and the UA provider, and push messages into web views. Every
 * launch and page-creation path first installs H5ViewProviderImpl so Nebula uses it for the page
 * it opens. Two pieces of shared static state exist. One is a list of APWebViews that callers add
 * to and that reloadApWebViews walks. The other is the last tiny app started by startMicroApp,
 * which finishTopMicroApp checks and then clears.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.ActivityUtils;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import java.util.ArrayList;
import java.util.List;

public class HybridTools {

    /**
     * Lives for the whole process and grows only through addApWebViews; nothing in this class
     * removes entries, and null entries are skipped on reload.
     */
    private static List<APWebView> apWebViews = new ArrayList<APWebView>();

    public static void clearAllApWebViews() {
        for (APWebView apWebView : apWebViews) {
        }
    }

    public static void addApWebViews(APWebView apWebView) {
        apWebViews.add(apWebView);
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in
     * reloadApWebViews.
     */
    public static List<APWebView> getApWebViews() {
        return apWebViews;
    }

    public static void reloadApWebViews() {
        for (APWebView apWebView : apWebViews) {
            if (apWebView != null) apWebView.reload();
        }
    }

    /**
     * 启动 url 页面
     */
    public static void startUrl(String url) {
        setCustomViewProvider();

        Bundle bundle = new Bundle();
        // Only this one-argument overload adds the animation flag; the overload taking a Bundle
        // passes the caller's bundle to Nebula unchanged.
        bundle.putBoolean("needAnimInTiny", true);
        MPNebula.startUrl(url, bundle);
    }

    public static void startUrl(String url, Bundle bundle) {
        setCustomViewProvider();
        MPNebula.startUrl(url, bundle);
    }

    public static void startApp(String url) {
        setCustomViewProvider();
        MPNebula.startApp(url);
    }

    public static void startApp(String url, Bundle bundle) {
        setCustomViewProvider();
        MPNebula.startApp(url, bundle);
    }

    private static void setCustomViewProvider() {
        MPNebula.setCustomViewProvider(new H5ViewProviderImpl());
    }

    /**
     * 创建一个H5页面；传入 pageReady 时异步创建并返回 null
     */
    public static H5Page getH5Page(Activity context, String url, String appId, H5PageReadyListener pageReady) {

        setCustomViewProvider();

        Bundle bundle = new Bundle();
        // Keys are put only for non-empty values, so an empty appId or url leaves the key absent
        // rather than set to an empty string.
        if (!TextUtils.isEmpty(appId)) {
            bundle.putString("appId", appId);
        }

        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        //启动 url
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());

        // With no listener the page is created synchronously and returned; with a listener the
        // page arrives through the callback and this method returns null.
        if (pageReady == null) {
            return h5Service.createPage(context, h5Bundle);
        }else {
            h5Service.createPageAsync(context, h5Bundle, pageReady);
            return null;
        }
    }

    public static H5Service registerH5Plugin(String className, String bundleName, String scope, String[] action) {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());

        H5PluginConfig customConfig = new H5PluginConfig();
        customConfig.className = className;
        customConfig.bundleName = bundleName;
        customConfig.scope = scope;
        // Joins the action names with "|", so {"a","b","c"} becomes "a|b|c", a single action
        // becomes "a", and an empty array gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < action.length; i++){
            sb.append(action[i]);
            if(i < action.length -1){
                sb.append("|");
            }
        }
        customConfig.setEvents(sb.toString());
        h5Service.addPluginConfig(customConfig);
        return h5Service;
    }


    public static H5Service getH5Service() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        return h5Service;
    }

    public static void callHandler(final APWebView apWebView, final String message) {

        // The post-increment gives each call the current static callID and then advances it, so
        // successive messages get increasing ids. CallInfo's string form becomes the argument of
        // the JS call.
        final String script = String.format("window._handleMessageFromNative(%s)",
                new DSBridgeJavaScriptInterface.CallInfo(message, DSBridgeJavaScriptInterface.callID++, null).toString());

        // WebView calls must run on the UI thread, so the script is posted to the current top
        // activity's thread instead of running on the caller's thread.
        ActivityUtils.getInstance().getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from API 19 (KITKAT); older devices run the same
                // script through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    apWebView.evaluateJavascript(script, null);

                } else {
                    apWebView.loadUrl("javascript:" + script);
                }
            }
        });

    }

    /**
     * Set only when startMicroApp actually launches, and cleared by finishTopMicroApp; together
     * they mark whether a tiny app launched here is still open.
     */
    private static String topMicroAppId;
    private static Bundle topMicroBundle;

    public static void startMicroApp(final Activity activity, final String appId, final String page) {
        setCustomViewProvider();
        MPTinyHelper.getInstance().setTinyAppVHost("tinyapp.example");
        Bundle bundle = new Bundle();
        bundle.putBoolean("needAnimInTiny", true);
        bundle.putBoolean("appClearTop", false);
        bundle.putString("startMultApp", "YES");
        if (!TextUtils.isEmpty(page)) {
            bundle.putString("page", page);
        }
        Activity microTinyActivity = ActivityUtils.getInstance().findActivity("H5Activity");
        // When an H5Activity is found, finishTopMicroApp closes it only if a launch was recorded;
        // either way the new start waits 800 ms. The recorded app stays null until the delayed
        // launch runs.
        if (microTinyActivity != null) {
            finishTopMicroApp();
            //关闭当前微应用后延时 800ms 再启动
            new Handler().postDelayed(() -> {
                MPNebula.startApp(appId, bundle);
                topMicroAppId = appId;
                topMicroBundle = bundle;
            }, 800);
        } else {
            MPNebula.startApp(appId, bundle);
            topMicroAppId = appId;
            topMicroBundle = bundle;
        }
    }

    public static boolean finishTopMicroApp() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        // Returns false without finishing anything when no tiny app was recorded by startMicroApp.
        if (TextUtils.isEmpty(topMicroAppId) || topMicroBundle == null) return false;

        ActivityUtils.getInstance().finishActivity("H5Activity");
        topMicroAppId = null;
        topMicroBundle = null;
        return true;
    }



    public static void loadOfflineNebula(){
    }

    public static void updateAllApp(final Activity activity) {
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {

            @Override
            public void onResult(final boolean result, final boolean runOnUiThread) {
                // The superclass handler runs first, then the result is logged with an "mPaas-"
                // prefix on the given activity's UI thread.
                super.onResult(result, runOnUiThread);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxLog.e(result
                                ? "mPaas-" + "更新成功"
                                : "mPaas-" + "更新失败");
                    }
                });
            }
        });
    }

    /**
     * 获取顶层的小程序信息
     */
    public static AppInfo getTopTinyAppInfo() {
        // Takes the appId of the framework's current top application and resolves it to AppInfo
        // through the H5AppProvider.
        String topAppId = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication().getAppId();
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        // 获取顶部小程序信息
        AppInfo topApp = h5AppProvider.getAppInfo(topAppId);
        return topApp;
    }

    /**
     * 注册自定义 JSAPI 并设置 UA
     */
    public static void registerCustomJsapi(){
        // Registers HybridClientMPaas for its APIS events with page scope and an empty bundle
        // name. The UA provider then appends a fixed marker that H5 code can detect through
        // navigator.userAgent.
        MPNebula.registerH5Plugin(HybridClientMPaas.class.getName(), "", "page", HybridClientMPaas.APIS);
        MPNebula.setUa(new H5UaProviderImpl());
    }

}
