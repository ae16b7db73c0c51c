/*
 * Settings screen. A notification switch mutes NIM ring and vibration, and a lock switch only
 * shows whether a lock password is stored, read again on each resume. Rows open the privacy, lock,
 * device list, account safety and about screens. Clear cache asks for confirmation first. Logout
 * starts the remote logout without waiting for it, then wipes local user info and posts "logout"
 * on EventBus. A hidden view counts taps and calls switchMode on every fifth one.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.AboutActivity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.IMUserDao;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.personal.activity.PrivateActivity;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.module.session.tools.UserPreferences;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.widget.popupwindows.BottomListPopupwindows;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.widget.CusDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseTitleActivity {

    /**
     * Display only: onCreate makes it unclickable, and onResume sets it from the stored lock
     * password.
     */
    @BindView(R.id.sc_lock_view)
    SwitchCompat scLockView;
    /**
     * Checked means muted, so its state is the inverse of the config's ring flag.
     */
    @BindView(R.id.switch_notification)
    Switch switchNotification;
    @BindView(R.id.tv_app_about)
    TextView tvAppAbout;
    private IMUserDao imUserDao;
    /**
     * Opened on the private "zdyy" preferences file in onCreate, together with its editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    @Override
    public void initView() {
        //初始化消息提醒配置
        final StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // A config with ring set to true shows the switch unchecked, and one with ring set to
        // false shows it checked.
        switchNotification.setChecked(!statusBarNotificationConfig.ring);

        // Turning the switch on clears ring and vibrate and turns NIM notifications off; turning
        // it off sets all three back. The config is saved to preferences and then pushed to the
        // SDK, so both hold the same values.
        switchNotification.setOnCheckedChangeListener((compoundButton, b) -> {
            statusBarNotificationConfig.ring = !b;
            statusBarNotificationConfig.vibrate = !b;
            NIMClient.toggleNotification(!b);
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
            NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
        });
    }

    @Override
    public void initData() {
        String appName = getString(R.string.app_name);
        // The label is 关于 followed by the app name taken from resources.
        tvAppAbout.setText("关于" + appName);
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("设置");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler. The bound views are null
        // until this line runs.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("zdyy", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        count = 0;
        // Taps on the switch itself do nothing. The lock is changed through the ll_lock_view row,
        // and onResume refreshes the switch afterwards.
        scLockView.setClickable(false);
    }

    @OnClick({R.id.ll_setting_about_us, R.id.tv_logout, R.id.ll_clear_cache,
            R.id.hideView, R.id.ll_private, R.id.ll_lock_view, R.id.ll_device_list,
            R.id.ll_about, R.id.ll_account_device_safe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hideView:
                count++;
                // Only every fifth tap since the last reset calls switchMode: taps 5, 10 and 15
                // do, while taps 1 to 4 only count.
                if (count % 5 == 0) {
                    switchMode();
                }
                break;
            case R.id.ll_account_device_safe:
                AccountDeviceSafeActivity.start(this);
                break;
            case R.id.ll_private:
                startActivity(new Intent(SettingActivity.this, PrivateActivity.class));
                break;
            case R.id.ll_lock_view:
                LockActivity.start(this, true, true);
                break;
            case R.id.ll_device_list:
                startActivity(new Intent(this, DeviceListActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_setting_about_us:
                // Opens the same AboutActivity as ll_about, but through startAnimActivity.
                startAnimActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                showlogoutDialog();
                break;
            case R.id.ll_clear_cache:
                CusDialog cusDialog = new CusDialog(this);
                // The cache is cleared and the toast shown only after the right-hand 确定 button is
                // pressed. The left button is given no listener.
                cusDialog.setCusTitle("提示")
                        .setContent("清除缓存？")
                        .setRightBtn("确定", new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View view) {
                                TxUserManager_j.clearCache(SettingActivity.this);
                                toast("缓存清除成功");
                                dialog.dismiss();
                            }
                        })
                        .setLeftBtn("取消", null)
                        .showDialog();
                break;
            default:
                break;
        }
    }

    private void showlogoutDialog() {
        BottomListPopupwindows popupwindows = new BottomListPopupwindows(this);
        popupwindows.setTitle("确定退出此账号吗");
        // A single red item, so any item tap means logout. The click handler ignores which item
        // was tapped.
        popupwindows.setItems(new CharSequence[]{Html.fromHtml("<font color='#ff3b3b'>退出</font>")});
        popupwindows.show();
        popupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence item) {
                // The remote logout runs asynchronously and both outcomes are only logged. Local
                // data is wiped right after this call, without waiting for the response.
                TxUserManager_j.logout(new MyResponseCallback<HttpResultNew>() {
                    @Override
                    public void onSuccess(HttpResultNew data) {
                        TxLog.d(TxUserManager.TAG, "logout success");
                    }

                    @Override
                    public void onError(TxException exception) {
                        TxLog.d(TxUserManager.TAG, "logout remote error: " + exception.getDetailMessage());
                    }
                });
                emptyUserInfo();
            }
        });
    }

    private void emptyUserInfo() {
        // Local user info is wiped before "logout" is posted, so subscribers see a user that is
        // already cleared.
        TxUserManager_j.exitUserInfo(this);
        EventBus.getDefault().post("logout");
    }

    private void switchMode() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the count means the five hidden taps must happen within one visit. The lock
        // switch is on exactly when a non-empty lock password is stored, which picks up changes
        // made in LockActivity.
        count = 0;
        String psd = UserManage.getLock(this);
        scLockView.setChecked(!TextUtils.isEmpty(psd));
    }

    /**
     * Tap counter for hideView, reset to zero in onCreate and in onResume.
     */
    int count;
}
