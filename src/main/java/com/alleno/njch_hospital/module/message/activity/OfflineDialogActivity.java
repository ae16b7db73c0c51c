/*
 * Shows a dialog-style screen telling the user that the account has logged in on another device,
 * with a choice to log out or log in again. The window is made title-less and transparent so only
 * the dialog is visible. Logging in again reconnects only in the main process, then finishes the
 * screen. The screen also closes itself when an ActionEvent with a fixed id arrives on the RxBus.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.widget.CusDialog;

import rx.functions.Action1;

/**
 * @Desc:账号在其他设备登录界面
 */
public class OfflineDialogActivity extends BaseActivity {
    private static final String TAG = OfflineDialogActivity.class.getSimpleName();
    /**
     * Kept so the RxBus callback can finish this activity.
     */
    private Activity activity = this;
    private CusDialog cusDialog;//退出登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置弹出dialog为透明背景
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void initDialog(){
        cusDialog = new CusDialog(this)
                .setCusTitle("提示")
                .setContent("该帐号已在其他设备登录")
                .setLeftBtn("退出登录", new CusDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(CusDialog cusDialog, View view) {
                        // Logging out is handed to TxUserManager_j.exitUserInfo; this button does
                        // not finish the screen itself.
                        cusDialog.dismiss();
                        TxUserManager_j.exitUserInfo(OfflineDialogActivity.this);
                    }
                }).setRightBtn("重新登录", new CusDialog.OnConfirmClickListener() {
            @Override
            public void onClick(CusDialog cusDialog, View view) {
                cusDialog.dismiss();
                // Reconnects the IM and video sessions, then closes the prompt.
                connectNIM();
                finish();
            }
        });
        cusDialog.showDialog(false);
    }
    private void connectNIM() {
        // 仅在主进程中重新连接
        String currentProcessName = CustomApplication.getCurProcessName(getApplicationContext());
        // By default the main process is named after the package, so this comparison makes
        // secondary processes skip both the reconnect and the video login.
        if (getApplicationInfo().packageName.equals(currentProcessName)) {
            IMTools.connectNIM(this, true);
            CommonVideoTools.commonVideoLogin(this);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public int getViewByXml() {
        return 0;
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initData() {
        // The subscription to ActionEvent posts is kept in the subscription field.
        subscription = RxBus.getInstance().toObserverable(ActionEvent.class)
                .subscribe(new Action1<ActionEvent>() {
                    @Override
                    public void call(ActionEvent actionEvent) {
                        // Only an event whose id equals this fixed string closes the screen; all
                        // other ids are ignored.
                        if (TextUtils.equals("2h2y345k6k6j722", actionEvent.id)){
                            if (activity != null)
                                activity.finish();
                        }
                    }
                });
    }
}
