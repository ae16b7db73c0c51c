/*
 * Shows the privacy terms in an embedded web fragment and offers a "撤销" (revoke) button in the
 * title bar. After the user confirms, the button clears the stored login and opens
 * StatementActivity. initView builds the HybridWebFragment either from a plain URL extra or from
 * serialized HybridActivityParams, then places it in R.id.container. Back presses and activity
 * results are forwarded to that fragment, and permission results go to TxPermissionsManager. The
 * static start methods launch the screen and finish the caller when the params ask to close the
 * current window.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.mdt.HybridWebFragment;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.widget.KeyboardChangeListener;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.widget.CusDialog;

import org.greenrobot.eventbus.EventBus;

public class StatementInfoActivity extends BaseTitleActivity implements KeyboardChangeListener.KeyBoardListener {
    private static final String TAG = StatementInfoActivity.class.getSimpleName();
    private HybridWebFragment webFragment;
    /**
     * Holds the activity so the anonymous listeners below can build the dialog with it.
     */
    private Context context = this;
    @Override
    public void initData() {

    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_mdt_web;
    }

    @Override
    protected void setTitleName(TextView name) {
        name.setText("隐私条款");
        // tvRight is inherited from BaseTitleActivity; here it becomes the revoke button.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("撤销");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button runs emptyUserInfo and the left one only dismisses. The text
                // warns that revoking clears the data saved on this device and that the user must
                // authorize and log in again.
                new CusDialog(context)
                        .setCusTitle("提示")
                        .setContent("撤销授权将清空您在本设备上保存的数据，若需重新使用，需要重新授权登录，是否确认撤销？")
                        .setAlign("center")
                        .setRightBtn("撤销", new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View v) {
                                // The dialog is dismissed before emptyUserInfo starts the next
                                // screen.
                                dialog.dismiss();
                                emptyUserInfo();
                            }
                        })
                        .setLeftBtn("取消", new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View v) {
                                dialog.dismiss();
                            }
                        })
                        .showDialog(true);

            }
        });
    }

    /**
     * 清空用户信息
     */
    private void emptyUserInfo() {
        // Writes false under the preference key "sp1" and clears the user through TxUserManager_j.
        // Only then does it post the string "logout" on the default EventBus, so subscribers react
        // after the local state is gone, and then it opens StatementActivity.
        SPUtils.put(StatementInfoActivity.this, "sp1", false);
        TxUserManager_j.exitUserInfo(context);
        EventBus.getDefault().post("logout");
        startAnimActivity(StatementActivity.class);
    }

    @Override
    public void initView() {

        // A non-empty "router_param" wins. If it is missing or empty, the "activity_params" extra
        // is used and passed through even when null.
        String url = getIntent().getStringExtra("router_param");
        if (!TextUtils.isEmpty(url)) {
            HybridActivityParams activityParams = new HybridActivityParams();
            activityParams.setUrl(url);
            webFragment = HybridWebFragment.newInstance(activityParams);
        } else {
            webFragment = HybridWebFragment.newInstance((HybridActivityParams) getIntent().getSerializableExtra("activity_params"));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commit();
    }


    @Override
    public void onBackPressed() {
        // Back presses go only to the fragment; this method never finishes the activity itself.
        if (webFragment != null) {
            webFragment.onBackPressed();
        }
    }

    /**
     * Stores the params (null is allowed) under "activity_params" and starts the screen. The
     * caller is finished only when isCloseCurrentWindow() is true and the context is an Activity.
     */
    public static void start(Context context, HybridActivityParams activityParams) {
        Intent intent = new Intent(context, StatementInfoActivity.class);
        intent.putExtra("activity_params", activityParams);
        context.startActivity(intent);
        if (activityParams != null) {
            HybridActivityParams.Params params = activityParams.getParams();
            if (params != null) {
                if (params.isCloseCurrentWindow()) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }
    }

    /**
     * Copies every extra in the bundle, so a "router_param" in it also reaches initView. The
     * bundle must not be null, because it is read directly.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, StatementInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        HybridActivityParams activityParams = (HybridActivityParams) bundle.getSerializable("activity_params");
        if (activityParams != null) {
            HybridActivityParams.Params params = activityParams.getParams();
            if (params != null) {
                if (params.isCloseCurrentWindow()) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips forwarding when the fragment has not been created yet.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Only logs the keyboard state and leaves the layout alone.
        LogUtil.d("keyboard " + isShow);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TxPermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
