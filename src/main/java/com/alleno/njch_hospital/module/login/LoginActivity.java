/*
 * Runs the doctor login screen, which switches between an account/password form and a
 * phone/SMS-code form that share one login button. Both forms send their request through
 * LoginCallback, which saves the session for every accepted result code and then branches to a
 * forced password change, to device binding, or on to requesting the messaging tokens. Only after
 * requestIMToken succeeds does loginSuccess mark the user as logged in, connect messaging, open
 * HomeActivity and close this screen. The screen can also log in without a tap, when it is started
 * with an SMS code in its intent or when a ResetPwdLoginEvent asks for automatic login.
 */
package com.alleno.njch_hospital.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.login.event.ResetPwdLoginEvent;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.module.setting.activity.DeviceBindActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.widget.TimeCountDown;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.RongResult;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.GsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录：账号密码登录、短信验证码登录
 */
@Route(path = TxRouter.LOGIN_ACTIVITY)
public class LoginActivity extends BaseActivity {

    /**
     * 登录成功，但须先修改初始密码
     */
    private static final int CODE_DEFAULT_PWD = 30020;
    /**
     * 登录成功，但本设备未绑定：绑定本设备
     */
    private static final int CODE_BIND_SELF_DEVICE = 30400;
    /**
     * 登录成功，但账号已绑定其他设备：申请绑定新设备
     */
    private static final int CODE_APPLY_NEW_DEVICE = 30401;

    private EditText etAccount, etPassword, etPhone, etCode;
    private TextView tvSwitch;
    private TimeCountDown tvSendCode;
    private View llAccount, llSms;
    /**
     * false means the account/password form is showing; only switchLoginType changes it, which
     * keeps the flag and the visible form in step.
     */
    private boolean isSmsLogin = false;

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        super.beforeOnCreate(savedInstanceState);
        setEventBusEnabled();
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_login;
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initView() {
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        llAccount = findViewById(R.id.ll_account);
        llSms = findViewById(R.id.ll_sms);
        tvSwitch = findViewById(R.id.tv_switch_login);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(v -> sendCode());
        tvSwitch.setOnClickListener(v -> switchLoginType());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        // Passes the phone field as it stands, which is empty if the SMS form was never filled in.
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v ->
                startActivity(new Intent(this, ResetPwdActivity.class).putExtra("phone", etPhone.getText().toString())));
    }

    @Override
    public void initData() {
        // Prefills the account with the last saved user, if there is one; the password is never
        // prefilled here.
        SessionResult.UserBean user = TxUserManager.getCurrentUser(SessionResult.UserBean.class);
        if (user != null) {
            etAccount.setText(user.getUsername());
        }
        // 短信验证页验证过手机号后回到这里重新登录
        String code = getIntent().getStringExtra("code");
        // isSmsLogin is still false at this point, so the single switchLoginType call always lands
        // on the SMS form before both fields are filled and login runs.
        if (!TextUtils.isEmpty(code)) {
            switchLoginType();
            etPhone.setText(getIntent().getStringExtra("phone"));
            etCode.setText(code);
            login();
        }
        // 本设备绑定成功后同任何登录一样进入首页；密码登录的绑定先经短信验证，由验证后打开的短信登录页接着登录
        subscription = RxBus.getInstance().toObserverable(EventAction.class)
                .filter(action -> "EventBindDeviceSuccess".equals(action.id) && isSmsLogin)
                .subscribe(action -> requestIMToken(TxUserManager.getCurrentUser(SessionResult.UserBean.class)));
    }

    /**
     * Toggles rather than sets, so two calls return to the starting form; the text in both forms
     * is kept across switches.
     */
    private void switchLoginType() {
        isSmsLogin = !isSmsLogin;
        llAccount.setVisibility(isSmsLogin ? View.GONE : View.VISIBLE);
        llSms.setVisibility(isSmsLogin ? View.VISIBLE : View.GONE);
        tvSwitch.setText(isSmsLogin ? "账号密码登录" : "验证码登录");
    }

    private void sendCode() {
        String phone = etPhone.getText().toString();
        // The format is checked before any request, so an invalid number never reaches the server
        // and the resend countdown does not start.
        if (!StringUtils.isTel(phone)) {
            toast(getString(R.string.find_pwd_error_phone));
            return;
        }
        TxUserManager_j.sendCode(phone, new MyResponseCallback<HttpResultNew>(this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                // Only code 0 starts the countdown; any other code is routed to onError and shown
                // as a toast.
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

    private void login() {
        // In SMS mode the phone number and code are only checked for emptiness, not for format.
        if (isSmsLogin) {
            String phone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                toast("请输入手机号和验证码");
                return;
            }
            TxUserManager_j.sessionBySms(this, "doctor", phone, code, new LoginCallback());
        } else {
            // The account is trimmed but the password is taken verbatim, so spaces inside or
            // around a password are kept.
            String account = etAccount.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                toast("请输入账号和密码");
                return;
            }
            // The request carries this device's Android ID; the device-binding result codes 30400
            // and 30401 come back to LoginCallback like any other result.
            addCall(TxUserManager_j.sessionWithDevice("doctor", "password", account, password,
                    DeviceUtils.getAndroidID(this), new LoginCallback()));
        }
    }

    /**
     * 修改初始密码后以新密码自动登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPwdLogin(ResetPwdLoginEvent event) {
        // An empty account in the event keeps the current account text, while the password field
        // is always overwritten, even with an empty value.
        if (!TextUtils.isEmpty(event.getAccount())) {
            etAccount.setText(event.getAccount());
        }
        etPassword.setText(event.getPwd());
        if (event.isAutoLogin()) {
            // login() chooses the form from isSmsLogin, so automatic login first switches back to
            // the password form to make sure the event's password is used.
            if (isSmsLogin) {
                switchLoginType();
            }
            login();
        }
    }

    /**
     * Shared by both login modes; it reads isSmsLogin when the response arrives, not when the
     * request was sent, so switching forms while a request is pending changes the branch taken.
     */
    private class LoginCallback extends MyResponseCallback<HttpResultNew<SessionResult>> {

        LoginCallback() {
            super(LoginActivity.this);
        }

        @Override
        public void onSuccess(HttpResultNew<SessionResult> hrn) {
            int code = hrn.getCode();
            // Besides 0, the three special codes also count as a login carrying a session; for
            // example 30020 passes this check, saves the session and then opens
            // ResetNewPwdActivity instead of continuing.
            if (code != 0 && code != CODE_DEFAULT_PWD && code != CODE_BIND_SELF_DEVICE && code != CODE_APPLY_NEW_DEVICE) {
                onError(new TxException(hrn));
                return;
            }
            // Saved for all four accepted codes, so the tokens and user are already stored when
            // the flow continues on another screen.
            saveSession(hrn.getData());
            if (code == CODE_DEFAULT_PWD) {
                startActivity(new Intent(LoginActivity.this, ResetNewPwdActivity.class));
            } else if (code == CODE_BIND_SELF_DEVICE || code == CODE_APPLY_NEW_DEVICE) {
                // 短信登录已验证过手机号，密码登录绑定前还需短信验证
                DeviceBindActivity.start(LoginActivity.this, code == CODE_BIND_SELF_DEVICE, !isSmsLogin);
            } else {
                // Only code 0 goes straight on to the token step; in the other branches this
                // activity stays open and is not finished here.
                requestIMToken(hrn.getData().getUser());
            }
        }

        @Override
        public void onError(TxException e) {
            toast(e.getDetailMessage());
        }
    }

    /**
     * session must be non-null, since its getters are called directly; the user is stored as a
     * JSON string.
     */
    private void saveSession(SessionResult session) {
        TxUserManager manager = TxUserManager.getInstance();
        manager.setAccessToken(this, session.getAccess_token());
        manager.setRefreshToken(this, session.getRefresh_token());
        manager.setRefreshTokenInfo(this, session.getExpires_in());
        manager.saveCurrentUser(GsonUtils.toJson(session.getUser()));
    }

    private void requestIMToken(SessionResult.UserBean user) {
        // The user id is sent as a string; on any failure the error is only toasted, so the login
        // status stays unset and the user remains on this screen.
        TxUserManager.RequestRongToken(String.valueOf(user.getId()), new MyResponseCallback<HttpResultNew<RongResult>>(this) {
            @Override
            public void onSuccess(HttpResultNew<RongResult> hrn) {
                if (hrn.getCode() != 0) {
                    onError(new TxException(hrn));
                    return;
                }
                TxUserManager manager = TxUserManager.getInstance();
                manager.setRongToken(LoginActivity.this, hrn.getData().getToken());
                manager.setNIMAccount(LoginActivity.this, hrn.getData().getAccid());
                manager.setNIMToken(LoginActivity.this, hrn.getData().getNim_token());
                // The login status is set only here, after all three messaging values are stored,
                // so the user counts as logged in only once they exist.
                manager.setLoginStatus(LoginActivity.this, true);
                loginSuccess();
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }

    /**
     * Reached only from requestIMToken's success path, so the session and messaging tokens are
     * already saved when it runs.
     */
    private void loginSuccess() {
        // 重新登录后回到首页不再转登录
        CustomApplication.isShowKODialog = false;
        IMTools.connectNIM(this, false);
        CustomApplication.connectRong(this);
        DbUtils.getInstance().getSysUser(this);
        RxBus.getInstance().post(new EventAction("EventLoginSuccess"));
        RxBus.getInstance().post(new EventAction("EventFinishStatement"));
        startActivity(new Intent(this, HomeActivity.class).putExtra("isSplash", true));
        finish();
    }
}
