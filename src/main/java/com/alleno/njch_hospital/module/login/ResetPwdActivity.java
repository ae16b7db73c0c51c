/*
 * Resets a forgotten password by phone number. The phone arrives in the launching intent, a
 * verification code is requested with the resend control, and the done button validates all fields
 * before sending phone, code and new password. The resend control is a TimeCountDown whose
 * listener callbacks, implemented here, switch its clickability off and on. isGetVerifyCode and
 * the m-prefixed strings are shared state: the send callback sets the flag, checkInput copies the
 * fields into the strings, and resetPwd reads them, so resetPwd relies on checkInput having just
 * run. A sliding animation of the form panel plays once at start.
 */
package com.alleno.njch_hospital.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.TimeCountDown;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.CheckStrength;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.PasswordLevelBar;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements TimeCountDown.OnTimerCountDownListener {
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.tv_activity_done)
    TextView tvActivityDone;
    @BindView(R.id.tv_resend)
    TimeCountDown tvResend;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.ll_anim)
    LinearLayout llAnim;
    @BindView(R.id.edit_re_pwd)
    EditText editRePwd;
    @BindView(R.id.plb)
    PasswordLevelBar plb;

    /**
     * Snapshots of the four inputs, taken by checkInput; resetPwd sends these rather than
     * rereading the fields.
     */
    private String mPhone, mCode, mPwd, mRePwd;
    /**
     * Stays false until a send-code request reaches onSuccess; checkInput refuses to proceed while
     * it is false, and nothing here sets it back.
     */
    private boolean isGetVerifyCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs ResetPwdActivity_ViewBinding against this activity, filling the
        // @BindView fields and click handlers.
        ButterKnife.bind(this);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initView() {
        // The activity listens to the countdown so it can toggle the resend control's
        // clickability.
        tvResend.setOnTimerCountDownListener(this);
        // 设置动画
        llAnim.post(new Runnable() {
            @Override
            public void run() {
                startTranslateAnim(llAnim, 0.5f);
            }
        });

        initPwdLevel();
    }


    /**
     * 检查密码当前的强度
     */
    private void initPwdLevel() {
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = editPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    plb.setVisibility(View.GONE);
                } else {
                    plb.setVisibility(View.VISIBLE);
                    int checkPasswordStrength = CheckStrength.checkPasswordStrength(pwd);
                    // Same three-band mapping as the new-password screen: a score under 4 gives
                    // level 1, 4 to 6 gives 2, and over 6 gives 3.
                    if (checkPasswordStrength < 4) {
                        plb.setLevel(1);
                    } else if (checkPasswordStrength >= 4 && checkPasswordStrength <= 6) {
                        plb.setLevel(2);
                    } else {
                        plb.setLevel(3);
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        // The displayed phone is the intent value passed through StringUtils.formatTv, and that
        // displayed text is what later gets validated and sent.
        mEtPhone.setText(StringUtils.formatTv(phone));
    }

    @OnClick({R.id.tv_activity_done, R.id.tv_resend, R.id.iv_close})
    public void onViewClicked(View view) {
        // All three bound clicks arrive here, and the view id picks the action.
        switch (view.getId()) {
            case R.id.tv_resend:
                SendVerifyCode();
                break;
            case R.id.tv_activity_done:
                Ok();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void SendVerifyCode() {
        // Validates the phone on its own, since sending a code does not need the other fields.
        String s = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.show("请输入手机号");
        } else if (!StringUtils.isTel(s)) {
            ToastUtils.show(R.string.find_pwd_error_phone);
        } else {
            TxUserManager_j.sendCode(mEtPhone.getText().toString(),new MyResponseCallback<HttpResultNew>(ResetPwdActivity.this) {
                @Override
                public void onSuccess(HttpResultNew hrn) {
                    isGetVerifyCode = true;
                    if (hrn.getCode()==0){
                        // The null check covers the field being null, as it is after the binding's
                        // unbind.
                        if (tvResend != null) {
                            tvResend.initTimer();
                        }
                        TxLog.d("TimeCountDown", "点击");
                    } else {
                       onError(new TxException(hrn));
                    }
                }

                @Override
                public void onError(TxException e) {
                    ToastUtils_j.show(e.getDetailMessage());
                }
            });
        }


    }

    private void Ok() {
        // resetPwd depends on the fields that checkInput fills, so it is only reached after a full
        // passing check.
        if (checkInput()) {
            resetPwd();
        }
    }

    /**
     * 重置密码 请求
     */
    private void resetPwd() {
        TxUserManager_j.resetPwd(mPhone, mCode, mPwd, new MyResponseCallback<HttpResultNew>(ResetPwdActivity.this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    ToastUtils_j.show("密码修改成功");
                    finish();
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                // Result code 30012 shows a fixed message about the phone number instead of the
                // server's detail text; every other code shows the detail.
                if (e.getResultCode() != 30012) {
                    ToastUtils_j.show(e.getDetailMessage());
                } else {
                    ToastUtils_j.show("该手机号不存在");
                }
            }
        });
    }

    /***
     *  判断用户输入是否有效
     *  @return 是否有效
     */
    private boolean checkInput() {
        // Copies the inputs into fields first, so every later check and the request use the same
        // snapshot.
        mPhone = mEtPhone.getText().toString();
        mCode = mEditCode.getText().toString();
        mPwd = editPwd.getText().toString();
        mRePwd = editRePwd.getText().toString();
        // The first failing check shows its toast and returns false, so order decides which
        // message wins; for example, an empty code is reported before a mismatched password.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.show(R.string.find_pwd_empty_phone);
            return false;
        } else if (!StringUtils.isTel(mPhone)) {
            ToastUtils.show(R.string.find_pwd_error_phone);
            return false;
        } else if (TextUtils.isEmpty(mCode)) {
            ToastUtils.show(R.string.find_pwd_empty_verify_code);
            return false;
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.show(R.string.find_pwd_empty_new_pwd);
            return false;
        } else if (TextUtils.isEmpty(mRePwd)) {
            ToastUtils.show(R.string.find_pwd_empty_re_new_pwd);
            return false;
        } else if (!TextUtils.equals(mPwd, mRePwd)) {
            ToastUtils.show(R.string.find_pwd_empty_pwd_diff);
            return false;
        } else if (!StringUtils.checkPwd(mPwd)) {
            ToastUtils.show(getString(R.string.find_pwd_error_pwd));
            return false;
        } else if (!StringUtils.isSafeLevel(mPwd)) {
            ToastUtils.show(getString(R.string.find_pwd_error_pwd_level));
            return false;
        } else if (mPwd.length() < 6 || mPwd.length() > 20) {
            ToastUtils.show(getString(R.string.modify_passwd_length_pwd));
            return false;
        } else if (!isGetVerifyCode) {
            ToastUtils.show(R.string.find_error_verify_code);
            return false;
        }
        return true;
    }

    @Override
    public void onCountDownStart() {
        // Blocks resend taps while the countdown runs; onCountDownFinish re-enables them.
        tvResend.setClickable(false);
    }

    @Override
    public void onCountDownLoading(int lastCount) {
    }

    @Override
    public void onCountDownFinish() {
        tvResend.setClickable(true);
    }

    @Override
    public void onCountDownError() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the superclass teardown, while the field is still set.
        tvResend.cancel();
        super.onDestroy();

    }

    /**
     * 设置动画显示
     *
     * @param content  要显示动画的view
     * @param fromYDap 要移动view距离的比例
     */
    private void startTranslateAnim(View content, float fromYDap) {
        content.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        // Y moves from fromYDap of the view's own height back to 0 while X stays put. With 0.5 and
        // a 400 px panel, it starts 200 px lower and slides up over 600 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromYDap, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(600);
        content.startAnimation(translateAnimation);
    }
}
