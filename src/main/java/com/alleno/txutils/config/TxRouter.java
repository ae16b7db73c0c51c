/*
 * Centralizes ARouter navigation: route path constants, a parser that turns app-scheme links into
 * a path plus parameters, and helpers that build a Postcard with extras and navigate. Each ARouter
 * helper first checks InitManager.isInitArouter() and does nothing when it is false, so calls made
 * before initialization are silently dropped. openForH5 feeds parsed links into the open
 * overloads, and the for-result helpers pass an Activity and request code so the result returns to
 * that Activity. openBrowser bypasses ARouter and starts a plain view intent.
 */
package com.alleno.txutils.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.txutils.helper.InitManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TxRouter
 */
public class TxRouter {
    public static final String ROUTER_SCHEME_PATIENT = "chinacaringnjchpatient";
    public static final String ROUTER_SCHEME = "chinacaringnjchdoctor";
    /**
     * Extra key under which a lone parameter is delivered; open(String, HashMap) and
     * openMDTWebViewActivity both use this string.
     */
    public static final String ROUTER_PARAM = "router_param";

    /**
     * 登录
     */
    public static final String LOGIN_ACTIVITY = "/login/activity";
    public static final String MAIN_ACTIVITY = "/home/main";
    /**
     * H5页面
     */
    public static final String HYBRID_WEB_ACTIVITY = "/hybrid/web_activity";
    public static final String MDT_MIDDLEWARE = "/mdt/middleware";

    public static final String CompleteIntroActivity = "/setting/CompleteIntroActivity";
    public static final String PATTERN_LOCK = "/setting/pattern_lock";
    public static final String FingerPrintIdentifyActivity = "/setting/FingerPrintIdentifyActivity";

    /**
     * IM 自定义消息
     */
    public static final String NoteImageTextActivity = "/im/NoteImageTextActivity";
    public static final String TeamMessageActivity = "/person/treatRecord";
    /**
     * 电子签名
     */
    public static final String CASignEditActivity = "/person/CASignEditActivity";

    /**
     * 联系人
     */
    public static final String ContactInfoActivity = "/im/contact_info_activity";
    public static final String CONTACT_DEPT_LIST = "/contact/dept_list";
    public static final String CONTACT_MULTI_SELECT = "/contact/contact_multi_select";

    /**
     * 网易IM点对点会话界面
     */
    public static final String IM_CUSTOM_P2P_MESSAGE_ACTIVITY = "/nim/p2pConversation";


    /**
     * 手势密码解决跳转被拦截
     */
    public static final int REQUEST_CODE_LOCK_ACTIVITY = 20000;

    /**
     * Splits an app link into a route path and a query string, then routes through open; any
     * exception, including a null url, is caught and shown as a routing error toast.
     */
    public static void openForH5(String url) {
        try {
            url = url.replace(ROUTER_SCHEME + ":/", "");
            // Splits at the last "?", so any earlier "?" stays part of the path; a url ending in
            // "?" yields an empty query.
            int fgf = url.lastIndexOf("?");
            if (fgf > -1) {
                String uri = url.substring(0, fgf);
                String par = url.substring(fgf + 1, url.length());
                TxRouter.open(uri, StringUtils.getParamsKV(par));
            } else {
                TxRouter.open(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("路由异常");
        }
    }

    /**
     * ARouter
     */

    public static void open(String path) {
        // When ARouter is not initialized, the call returns without navigating or reporting
        // anything.
        if (InitManager.isInitArouter()) {
            ARouter.getInstance()
                    .build(path)
                    .navigation();
        }
    }

    public static void open(String path, Bundle bundle) {
        if (InitManager.isInitArouter()) {
            ARouter.getInstance()
                    .build(path)
                    .with(bundle)
                    .navigation();
        }
    }

    public static void open(String path, String v) {
        if (InitManager.isInitArouter()) {
            // The value travels under key "param", not ROUTER_PARAM ("router_param"), so the
            // target must read "param".
            ARouter.getInstance()
                    .build(path)
                    .withString("param", v)
                    .navigation();
        }

    }

    /**
     * Copies map entries into String extras, adding a fixed "tag" extra for TeamMessageActivity;
     * an empty map navigates with no extras.
     */
    public static void open(String path, HashMap<String, String> map) {
        if (InitManager.isInitArouter()) {
            Postcard postcard = ARouter.getInstance()
                    .build(path);
            for (String k : map.keySet()) {
                String v = map.get(k);
                TxLog.e("ARouter参数： " + String.format("k=%s v=%s", k, v));
                // With exactly one entry its key is dropped and the value goes under ROUTER_PARAM,
                // e.g. {"id":"7"} arrives as router_param=7; with two or more entries each keeps
                // its own key.
                if (map.size() == 1) {
                    postcard.withString(TxRouter.ROUTER_PARAM, v);
                    continue;
                }
                postcard.withString(k, v);
            }
            if (path.equals(TxRouter.TeamMessageActivity)) {
                postcard.withString("tag", "漫游记录");
            }
            postcard.navigation();
        }
    }

    /**
     * Opens the department list in selection mode with the already selected ids; the result
     * returns to the activity under requestCode.
     */
    public static void contactDeptListForResult(Activity activity, int requestCode, String sectionId, ArrayList<String> selectedIds) {
        if (InitManager.isInitArouter()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_select", true);
            bundle.putBoolean("for_result", true);
            bundle.putSerializable("select_user_ids", selectedIds);
            bundle.putString("section_id", sectionId);
            ARouter.getInstance()
                    .build(CONTACT_DEPT_LIST)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }
    }

    /**
     * Same extras as contactDeptListForResult, but opens the multi-select contact screen.
     */
    public static void contactMultiDeptListForResult(Activity activity, int requestCode, String sectionId, ArrayList<String> selectedIds) {
        if (InitManager.isInitArouter()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_select", true);
            bundle.putBoolean("for_result", true);
            bundle.putSerializable("select_user_ids", selectedIds);
            bundle.putString("section_id", sectionId);
            ARouter.getInstance()
                    .build(CONTACT_MULTI_SELECT)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }
    }

    /**
     * Always uses REQUEST_CODE_LOCK_ACTIVITY, so the caller matches on 20000 in onActivityResult.
     */
    public static void lockActivityForResult(Activity activity, Bundle bundle) {
        if (InitManager.isInitArouter()) {
            ARouter.getInstance()
                    .build(TxRouter.PATTERN_LOCK)
                    .with(bundle)
                    .navigation(activity, TxRouter.REQUEST_CODE_LOCK_ACTIVITY);
        }
    }

    /**
     * The url goes under "router_param", the same string as ROUTER_PARAM, so the web screen
     * receives it just as it would a single-entry map value.
     */
    public static void openMDTWebViewActivity(String url) {
        if (InitManager.isInitArouter()) {
            ARouter.getInstance()
                    .build(TxRouter.HYBRID_WEB_ACTIVITY)
                    .withString("router_param", url)
                    .navigation();
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the parsed string; if no app can handle it, startActivity
     * throws ActivityNotFoundException, which is not caught here.
     */
    public static void openBrowser(Context context, String str) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(str));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    /**
     * Opens the given conversation screen with account, customization and anchor extras,
     * navigating from the supplied context.
     */
    public static void openP2pConversation(String activityPath, Context context, String account, Serializable customization, Serializable extra, Serializable anchor) {
        if (InitManager.isInitArouter()) {
            ARouter.getInstance()
                    .build(activityPath)
                    .withString("account", account)
                    .withSerializable("customization", customization)
                    .withSerializable("anchor", anchor)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(context);
        }
    }
}
