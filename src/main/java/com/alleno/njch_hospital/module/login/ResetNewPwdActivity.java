/*
 * Lets the user replace a password by typing a new one twice. A watcher on the first field redraws
 * the strength bar as the text changes. The done button runs its checks in order: both fields
 * filled, format, strength, match, and not equal to the literal also sent as the old password.
 * Only then does it call TxUserManager_j.resetPwd. A success with code 0 posts a
 * ResetPwdLoginEvent carrying the new password with auto-login on, then closes the screen; any
 * other code goes down the same error path as a failed request.
 */
package com.alleno.njch_hospital.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.login.event.ResetPwdLoginEvent;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.txutils.util.CheckStrength;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.PasswordLevelBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置新密码
 */
public class ResetNewPwdActivity extends BaseTitleActivity {
    /**
     * The four view fields are assigned by ResetNewPwdActivity_ViewBinding and set back to null by
     * its unbind, so they are only usable between the two.
     */
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_pwdconfirm)
    EditText editPwdconfirm;
    @BindView(R.id.plb)
    PasswordLevelBar plb;
    @BindView(R.id.tv_activity_done)
    TextView tvActivityDone;

    @Override
    public int getViewByXml() {
        return R.layout.activity_reset_new_pwd;
    }

    @Override
    public void initView() {
        // Only the strength watcher is set up here; the done button's click handler comes from the
        // @OnClick binding.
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
                // Empty text hides the bar as GONE, so it takes no space, rather than showing
                // level 1.
                if (TextUtils.isEmpty(pwd)) {
                    plb.setVisibility(View.GONE);
                } else {
                    plb.setVisibility(View.VISIBLE);
                    int checkPasswordStrength = CheckStrength.checkPasswordStrength(pwd);
                    // Maps the CheckStrength score to three bar levels: below 4 gives 1, 4 to 6
                    // gives 2, above 6 gives 3. For example, a score of 5 shows level 2 and a
                    // score of 7 shows level 3.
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

    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("设置密码");
    }

    @OnClick(R.id.tv_activity_done)
    public void onViewClicked() {
        String pwd = editPwd.getText().toString();
        String confirmpwd = editPwdconfirm.getText().toString();
        // Checks run in order, and the first failure shows its own toast and returns, so the user
        // sees one message at a time.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmpwd)) {
            ToastUtils_j.show("输入不能为空");
            return;
        }
        if (!StringUtils.checkPwd(pwd)) {
            ToastUtils.show(getString(R.string.find_pwd_error_pwd));
            return;
        }
        if (!StringUtils.isSafeLevel(pwd)) {
            ToastUtils.show(getString(R.string.find_pwd_error_pwd_level));
            return;
        }
        // The match check comes after format and strength, so a weak but mismatched pair reports
        // the strength error first.
        if (pwd.equals(confirmpwd)) {
            // Rejects a new password equal to the same literal that is passed as the first
            // argument of resetPwd below.
            if (pwd.equals("123456")) {
                ToastUtils_j.show("不能设置初始密码");
            } else {
                // The first argument is a fixed string, not anything the user typed; the callback
                // is tied to this activity through MyResponseCallback.
                TxUserManager_j.resetPwd("123456", pwd, new MyResponseCallback<HttpResultNew<ResetPwdResult>>(ResetNewPwdActivity.this) {
                    @Override
                    public void onSuccess(HttpResultNew<ResetPwdResult> hrn) {
                        // A response that arrives in onSuccess may still carry a nonzero code;
                        // only code 0 counts as done.
                        if (hrn.getCode() == 0) {
                            // Posted before finish() so a subscriber gets the new password;
                            // setAutoLogin returns the event itself, which lets the call chain.
                            EventBus.getDefault().post(new ResetPwdLoginEvent(pwd).setAutoLogin(true));
                            ToastUtils_j.show("密码修改成功");
                            finish();
                        } else {
                            // Wraps the result in a TxException and reuses onError, so server-side
                            // failures and request failures show the same kind of toast.
                            onError(new TxException(hrn));
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        ToastUtils_j.show(e.getDetailMessage());
                    }
                });

            }

        } else {
            ToastUtils_j.show("两次密码不一致");
        }
    }

}
