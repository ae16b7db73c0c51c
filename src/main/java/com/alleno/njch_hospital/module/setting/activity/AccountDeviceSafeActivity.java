/*
 * Settings screen that sends each of three tappable rows to its own follow-up screen: password
 * change, lock view and device list. The binding class forwards every row click into
 * onViewClicked, which picks the destination by view id, and start is the static entry point that
 * other screens use to open this one.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.personal.activity.ModifyPasswdActivity;
import com.alleno.njch_hospital.module.security_verify.LockActivity;

/**
 * @描述 账号与设备安全
 */

public class AccountDeviceSafeActivity extends BaseTitleActivity {

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("账号与设备安全");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_account_device_safe;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }


    /**
     * The ids listed here must match the switch cases; a row listed here without a case would do
     * nothing when tapped.
     */
    @OnClick({R.id.ll_lock_view, R.id.ll_device_list, R.id.ll_modify_passwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_modify_passwd:
                startAnimActivity(new Intent(this, ModifyPasswdActivity.class));
                break;
            case R.id.ll_lock_view:
                // The two flags are read by LockActivity, so their meaning is decided there.
                LockActivity.start(this, true, true);
                break;
            case R.id.ll_device_list:
                Intent intent = new Intent(this, DeviceListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * No extras are put, since this screen reads nothing from its intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountDeviceSafeActivity.class);
        activity.startActivity(intent);
    }
}
