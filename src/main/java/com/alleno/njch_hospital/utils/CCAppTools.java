/*
 * Caches a server-supplied list of app config entries in shared preferences as JSON under
 * app_info_config, and uses it to show configured dialogs on pages. initAPPConfig fetches the list
 * for the current activity and stores it on success. initDialog reads the list back, picks enabled
 * dialog entries whose Android page matches the given page name, and shows each one either every
 * time or only once per page and title. getAPPConfigActionInfo returns the first entry of the
 * action type.
 */
package com.alleno.njch_hospital.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.CCAPPManager;
import com.alleno.txutils.network.model.APPConfigBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.widget.CusDialog;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CCAppTools {

    public static final String TYPE_DIALOG = "dialog";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_ACTION_LOGOUT = "logout";

    /**
     * Overwritten with each entry's page as initDialog walks the list; it is read only inside that
     * loop.
     */
    private static String page_android;

    /**
     * 保存APP配置信息
     */
    public static void setAPPConfigInfo(Activity mActivity, List<APPConfigBean> list) {
        // A null or empty list clears the cached value to an empty string instead of storing JSON.
        if (list != null && list.size() > 0) {
            SPUtils.put(mActivity, "app_info_config", GsonUtils.toJson(list));
        } else {
            SPUtils.put(mActivity, "app_info_config", "");
        }
    }

    /**
     * 获取APP配置信息
     */
    public static List<APPConfigBean> getAPPConfigInfo(Activity mActivity) {
        List<APPConfigBean> list = null;
        // Any read or parse failure is printed and yields null, so callers must handle a null
        // list.
        try {
            String appConfigInfo = (String) SPUtils.get(mActivity, "app_info_config", "");
            list = GsonUtils.fromJson(appConfigInfo, new TypeToken<List<APPConfigBean>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取APP配置信息Action
     */
    public static APPConfigBean getAPPConfigActionInfo(Activity mActivity) {
        List<APPConfigBean> list;
        list = getAPPConfigInfo(mActivity);
        if (list != null) {
            for (APPConfigBean appConfigBean : list) {
                // Null entries are skipped. The first entry of the action type wins, and null
                // comes back when nothing matches or nothing is cached.
                if (appConfigBean == null) continue;
                if (TextUtils.equals(TYPE_ACTION, appConfigBean.getType())) {
                    return appConfigBean;
                }
            }
        }
        return null;
    }

    public static void initAPPConfigInfo(Activity mActivity) {
    }

    public static void initDialog(Activity mActivity, String pageName) {
        List<APPConfigBean> list;
        // Set only when a one-time dialog is shown, so the list is written back only in that case.
        boolean isNeedSave = false;
        list = getAPPConfigInfo(mActivity);
        if (list != null) {
            for (APPConfigBean appConfigBean : list) {
                page_android = appConfigBean.getPage_android();
                // Entries with no Android page are skipped before the type and page checks.
                if (TextUtils.isEmpty(page_android)) continue;
                if (TextUtils.equals(TYPE_DIALOG, appConfigBean.getType())
                        && TextUtils.equals(pageName, page_android)) {
                    // Only entries whose enabled value is exactly 1 are shown.
                    if (appConfigBean == null || 1 != appConfigBean.getEnabled()) continue;
                    if (appConfigBean.isIs_persistent()) {
                        //一直弹
                        showAPPConfigDialog(mActivity, appConfigBean);
                    } else {
                        //只显示一次
                        if (!appConfigBean.isIs_persistent()) {
                            // The shown flag is keyed by the page name and the dialog's title, so
                            // each one-time dialog of a page shows once.
                            String shownKey = page_android + "_" + appConfigBean.getInfo().getTitle();
                            // Example: page home with title Notice gives the key home_Notice. The
                            // first visit reads false, stores true and shows the dialog; later
                            // visits skip it.
                            boolean isShow = (boolean) SPUtils.get(mActivity, shownKey, false);
                            if (!isShow) {
                                SPUtils.put(mActivity, shownKey, true);
                                showAPPConfigDialog(mActivity, appConfigBean);
                                isNeedSave = true;
                            }
                        }
                    }
                }
            }
        }
        // Writes back the list as it was read. The shown flags live under their own keys, not
        // inside the list.
        if (isNeedSave) {
            setAPPConfigInfo(mActivity, list);
        }
    }

    /**
     * Builds a dialog from the entry's info. The left button appears only when there is a negative
     * text, the right button is set only when there is a positive text, and both buttons only
     * dismiss the dialog.
     */
    private static void showAPPConfigDialog(Activity mActivity, APPConfigBean bean) {
        APPConfigBean.InfoBean infoBean = bean.getInfo();
        CusDialog cusDialog = new CusDialog(mActivity);
        cusDialog.setCusTitle(infoBean.getTitle());
        cusDialog.setContent(infoBean.getContent());
        String cancelStr = infoBean.getNegative_text();
        if (!TextUtils.isEmpty(cancelStr)) {
            cusDialog.setLeftBtnVisible(View.VISIBLE);
            cusDialog.setLeftBtn(cancelStr, new CusDialog.OnConfirmClickListener() {
                @Override
                public void onClick(CusDialog dialog, View v) {
                    dialog.dismiss();
                }
            });
        } else {
            cusDialog.setLeftBtnVisible(View.GONE);
        }
        String confirmStr = infoBean.getPositive_text();
        if (!TextUtils.isEmpty(confirmStr)) {
            cusDialog.setRightBtn(confirmStr, new CusDialog.OnConfirmClickListener() {
                @Override
                public void onClick(CusDialog dialog, View v) {
                    dialog.dismiss();
                }
            });
        }
        cusDialog.showDialog(false);
    }

    /**
     * Uses whichever activity is current; with none, nothing is fetched. The activity captured
     * here is also the one later used to save the response.
     */
    public static void initAPPConfig() {
        Activity mActivity;
        mActivity = ActivityUtils.getInstance().currentActivity();
        if (mActivity != null) {
            initAPPConfigInfo(mActivity);
            CCAPPManager.getAppConfigInfo("APP_CONFIG_ID_PLACEHOLDER", new ResponseCallback<HttpResultNew<List<APPConfigBean>>>() {
                @Override
                public void onSuccess(HttpResultNew<List<APPConfigBean>> listHttpResultNew) {
                    // Code 0 means success. Any other code is passed to onError with the server
                    // message, and onError only logs it.
                    if (listHttpResultNew.getCode() == 0) {
                        List<APPConfigBean> list = listHttpResultNew.getData();
                        setAPPConfigInfo(mActivity, list);
                    } else {
                        onError(new TxException(listHttpResultNew.getMessage()));
                    }
                }

                @Override
                public void onError(TxException e) {
                    TxLog.e("获取APP配置信息，并缓存: " + e.getDetailMessage());
                }
            });
        }
    }
}
