/*
 * Hosts one HybridWebFragment for a web page, or hands off to another screen when the URL uses the
 * app's custom scheme. initView takes the target from a plain router_param string or from
 * serialized HybridActivityParams and passes it to dealCustomRouter. Only when that returns false
 * does it create the fragment; without a fragment the activity finishes. Back presses and activity
 * results go to the fragment, and permission results go to TxPermissionsManager. The static start
 * helpers launch the activity and can finish the calling one.
 */
package com.alleno.njch_hospital.module.mdt;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.module.hybrid.HybridTools;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.utils.AndroidBug5497Workaround;
import com.alleno.njch_hospital.widget.KeyboardChangeListener;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ToastUtils;

/**
 * 用于显示MDT/Hybrid类型Web页面的容器Activity,一个使用Hybrid的项目中最外层的Activity
 *
 */

@Route(path = TxRouter.HYBRID_WEB_ACTIVITY)
public class MDTWebActivity extends BaseActivity implements KeyboardChangeListener.KeyBoardListener {
    private final static String TAG = MDTWebActivity.class.getSimpleName();
    /**
     * Stays null when the URL was handled as a custom route; back presses and results are then
     * ignored.
     */
    private HybridWebFragment webFragment;

    @Override
    public int getViewByXml() {
        return R.layout.activity_mdt_web;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initView() {
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // A non-empty router_param string takes precedence; activity_params is read only when it
        // is null or empty.
        String url = getIntent().getStringExtra("router_param");
        if (!TextUtils.isEmpty(url)) {
            // Wraps the bare URL in fresh params that carry no other settings.
            HybridActivityParams hybridActivityParams = new HybridActivityParams();
            hybridActivityParams.setUrl(url);
            if (!dealCustomRouter(this, hybridActivityParams)) {
                webFragment = HybridWebFragment.newInstance(hybridActivityParams);
            }
        } else {
            HybridActivityParams param = (HybridActivityParams) getIntent().getSerializableExtra("activity_params");
            // param may be null here. dealCustomRouter then throws inside its try, shows a toast
            // and returns true, so the activity finishes.
            if (!dealCustomRouter(this, param)) {
                webFragment = HybridWebFragment.newInstance(param);
            }
        }

        if (webFragment != null) {
            // replace swaps out any fragment already in the container rather than stacking another
            // one.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commit();
        } else {
            // Reached after every custom route, including one that failed, since this activity
            // then shows no page.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing the activity is left to the fragment's onBackPressed.
        if (webFragment != null)
            webFragment.onBackPressed();
    }

    public static void start(final Context context, HybridActivityParams params) {
        Intent intent = new Intent(context, MDTWebActivity.class);
        intent.putExtra("activity_params", params);
        context.startActivity(intent);
        // The new activity is started first. The caller is finished only when the params ask for
        // closeCurrentWindow and the context is an Activity.
        if (params != null) {
            HybridActivityParams.Params hybridParams = params.getParams();
            if (hybridParams != null && hybridParams.isCloseCurrentWindow() && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public static void start(final Context context, Bundle bundle) {
        Intent intent = new Intent(context, MDTWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Reads the params back from the same bundle key that initView uses, so the closing rule
        // matches the other overload.
        HybridActivityParams params = (HybridActivityParams) bundle.getSerializable("activity_params");
        if (params != null) {
            HybridActivityParams.Params hybridParams = params.getParams();
            if (hybridParams != null && hybridParams.isCloseCurrentWindow() && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 处理自定义路由
     *
     * @return 是否自定义路由
     */
    private static boolean dealCustomRouter(Context context, HybridActivityParams params) {
        // Returns false for an empty URL or one outside the custom scheme. It returns true once a
        // route is dispatched, and also when anything throws.
        try {
            String url = params.getUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.startsWith("chinacaringnjchdoctor")) {
                if (url.startsWith("chinacaringnjchdoctor://tinyapp")) {
                    // The query starts after the first "?". With no "?", indexOf gives -1, so temp
                    // is the whole URL.
                    String temp = url.substring(url.indexOf("?") + 1);
                    // appId runs from just after the first "=" to the first "&" or to the end. For
                    // a query id=42&url=page, appId is 42 and appUrl is page. appUrl keeps
                    // everything after "url=", including any later "&" parts.
                    String appId = temp.substring(temp.indexOf("=") + 1, temp.indexOf("&") >= 0 ? temp.indexOf("&") : temp.length());
                    String appUrl = null;
                    int startIndex = temp.indexOf("url=");
                    if (startIndex >= 0) {
                        appUrl = temp.substring(startIndex + 4);
                    }
                    // The cast needs an Activity context; any other context throws here, and the
                    // catch below handles it.
                    HybridTools.startMicroApp((Activity) context, appId, appUrl);
                } else if (url.startsWith("chinacaringnjchdoctor://h5")) {
                    String temp = url.substring(url.indexOf("?") + 1);
                    // Everything after "url=" becomes the new page address, and a fresh
                    // MDTWebActivity loads it. The current activity then finishes because true is
                    // returned.
                    String startUrl = temp.substring(temp.indexOf("url=") + 4);
                    params.setUrl(startUrl);
                    Intent intent = new Intent(context, MDTWebActivity.class);
                    intent.putExtra("activity_params", params);
                    context.startActivity(intent);
                } else if (url.startsWith("chinacaringnjchdoctor")) {
                    // Any other URL under the scheme is passed whole to TxRouter.openForH5.
                    TxRouter.openForH5(url.toString());
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // The toast is shown and control falls through to return true, so the caller still
            // creates no fragment.
            ToastUtils.show("路由异常");
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment receives results only after super has handled them.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        LogUtil.d("keyboard "+ isShow);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to TxPermissionsManager instead of super.
        TxPermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }



    /**
     * set webapp's status bar visible or not
     * @param isVisible
     */
    public void setStatusBarVisible(boolean isVisible) {
        // Visible keeps a stable layout with the sticky immersive flag. Hiding also adds
        // FULLSCREEN and LAYOUT_FULLSCREEN, so content is laid out as if the status bar were
        // absent.
        if (isVisible) {
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

        }
    }

}
