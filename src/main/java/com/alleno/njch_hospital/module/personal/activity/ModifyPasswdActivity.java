/*
 * Lets a signed-in user change their password. The title bar's right button runs local checks on
 * the three input fields. When every check passes, it sends the old and new password to the
 * server. A text watcher on the new-password field keeps a three-step strength bar in step with
 * the typing and hides it when the field is empty. checkPwd stores the entered values in oldStr
 * and newStr and requestModify reads them, so the check must run first; on a success code the
 * activity posts a re-login event with the new password, then clears the stored user and posts a
 * logout event.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.login.event.ResetPwdLoginEvent;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.CheckStrength;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.txutils.widget.PasswordLevelBar;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswdActivity extends BaseTitleActivity {
    @BindView(R.id.et_oldPasswd)
    CleanableEditText etOldPasswd;
    @BindView(R.id.et_newPasswd)
    CleanableEditText etNewPasswd;
    @BindView(R.id.et_newPasswd2)
    CleanableEditText etNewPasswd2;
    @BindView(R.id.plb)
    PasswordLevelBar plb;

    /**
     * Last values read by checkPwd; requestModify sends these rather than the live field text.
     */
    String oldStr;
    String newStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields through the generated ModifyPasswdActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_modify_passwd;
    }

    @Override
    public void initView() {
        initPwdLevel();
    }

    @Override
    public void initData() {

    }

    private void initPwdLevel() {
        etNewPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = etNewPasswd.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    // An empty field hides the bar instead of showing a weak level.
                    plb.setVisibility(View.GONE);
                } else {
                    plb.setVisibility(View.VISIBLE);
                    // below 4: weak, 4-6: medium, above 6: strong
                    int level = CheckStrength.checkPasswordStrength(str);
                    // Folds the checker's score into the bar's three levels: for example, a score
                    // of 5 gives level 2 and a score of 7 gives level 3.
                    if (level < 4) {
                        plb.setLevel(1);
                    } else if (level >= 4 && level <= 6) {
                        plb.setLevel(2);
                    } else {
                        plb.setLevel(3);
                    }
                }

            }
        });
    }

    @Override
    protected void setTitleName(TextView textView) {
        textView.setText("修改密码");
        initRightIcon();
    }

    private void initRightIcon() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPwd()) {
                    // Runs only after every check passes, so a failed check leaves the keyboard
                    // open for correction.
                    InputUtils.hideSoftKeyboard(ModifyPasswdActivity.this, getCurrentFocus());
                    requestModify();
                }
            }
        });
    }

    private void requestModify() {
        // Local copy, so the event posted on success carries the password actually sent even if a
        // later tap overwrites newStr.
        final String sentPwd = newStr;
        mCall = TxUserManager_j.resetPwdV2(oldStr, sentPwd, new MyResponseCallback<HttpResultNew<User>>(this) {
            @Override
            public void onSuccess(HttpResultNew<User> data) {
                // Code 0 counts as success; any other code goes through onError, so the server's
                // message is shown the same way as other errors.
                if (data.getCode() == 0) {
                    // Posted before the user info is cleared, with auto-login switched on and the
                    // new password attached.
                    EventBus.getDefault().post(new ResetPwdLoginEvent(sentPwd).setAutoLogin(true));
                    ToastUtils_j.show("密码修改成功，请重新登录");
                    emptyUserInfo();

                } else {
                    onError(new TxException(data));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils_j.show(e.getDetailMessage());
            }
        });
    }

    /**
     * 退出登录，清空用户信息
     */
    private void emptyUserInfo() {
        TxUserManager_j.exitUserInfo(this);
        // Subscribers for String events receive this plain logout marker.
        EventBus.getDefault().post("logout");
    }


    /**
     * 检验密码
     */
    private boolean checkPwd() {
        // Saved to fields here so requestModify can send them once validation succeeds.
        oldStr = etOldPasswd.getText().toString();
        newStr = etNewPasswd.getText().toString();
        String confirmStr = etNewPasswd2.getText().toString();

        // The checks run in a fixed order and stop at the first failure, showing one toast: for
        // example, an old password equal to the new one is reported only after the blank,
        // character and length checks pass.
        if (TextUtils.isEmpty(oldStr)) {
            ToastUtils.show(getString(R.string.modify_passwd_empty_old));
            return false;
        }
        if (TextUtils.isEmpty(newStr)) {
            ToastUtils.show(getString(R.string.modify_passwd_empty_new));
            return false;
        }
        if (TextUtils.isEmpty(confirmStr)) {
            ToastUtils.show(this, R.string.hint_surepasswd);
            return false;
        }

        if (newStr.contains(" ")) {
            ToastUtils.show(getString(R.string.modify_passwd_contain_blank));
            return false;
        }
        // The whole string must be made of characters outside the CJK Unified Ideographs range, so
        // a single Chinese character makes it fail.
        if (!Pattern.matches("[^\\u4e00-\\u9fa5]+", newStr)) {
            ToastUtils.show(getString(R.string.modify_passwd_chinese_pwd));
            return false;
        }
        // Length is counted in chars with inclusive bounds: 6 and 20 pass, 5 and 21 fail.
        if (newStr.length() < 6 || newStr.length() > 20) {
            ToastUtils.show(getString(R.string.modify_passwd_length_pwd));
            return false;
        }

        if (oldStr.equals(newStr)) {
            ToastUtils.show(this, R.string.modify_passwd_same);
            return false;
        }

        // The confirmation is compared only with newStr, after newStr has already passed the
        // format checks.
        if (!newStr.equals(confirmStr)) {
            ToastUtils.show(this, R.string.modify_passwd_check_confirm);
            return false;
        }
        if (!StringUtils.isSafeLevel(newStr)) {
            ToastUtils.show(getString(R.string.find_pwd_error_pwd_level));
            return false;
        }

        return true;
    }
}
