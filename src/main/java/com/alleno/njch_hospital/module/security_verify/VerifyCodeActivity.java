package com.alleno.njch_hospital.module.security_verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.setting.activity.DeviceBindActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.widget.TimeCountDown;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

/**
 * 账号与设备安全：短信验证当前用户的手机号，通过后回到target_class
 */
public class VerifyCodeActivity extends BaseTitleActivity {

    private TextView tvPhone;
    private EditText etCode;
    private TimeCountDown tvSendCode;
    private String phone;
    private Class<?> targetClass;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("短信验证");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_commit).setOnClickListener(v -> verify());
    }

    @Override
    public void initData() {
        targetClass = (Class<?>) getIntent().getSerializableExtra("target_class");
        User user = TxUserManager.getCurrentUser(User.class);
        phone = user == null ? "" : user.getPhone();
        tvPhone.setText(phone);
    }

    private void sendCode() {
        TxUserManager_j.sendCode(phone, new MyResponseCallback<HttpResultNew>(this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    tvSendCode.initTimer();
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }

    private void verify() {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        TxUserManager_j.validateSmsCode(this, phone, code, new MyResponseCallback<HttpResultNew>(this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() != 0) {
                    onError(new TxException(hrn));
                    return;
                }
                if (targetClass == DeviceBindActivity.class) {
                    // 绑定新设备页在onResume中提交申请
                    RxBus.getInstance().post(new EventAction("EventBindDeviceVerify"));
                } else if (targetClass != null && Activity.class.isAssignableFrom(targetClass)) {
                    // 以验证过的手机号和验证码重新登录
                    startActivity(new Intent(VerifyCodeActivity.this, targetClass)
                            .putExtra("phone", phone).putExtra("code", code));
                }
                finish();
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }
}
