/*
 * Startup screen that decides where to send the user. initPermissionData runs app config and
 * database setup, reads the statement-agreement flag under key "sp1", then routes on login state.
 * A logged-in user with both a NIM account and a token goes home; anything else goes to login.
 * While the flag is false, either target is replaced by StatementActivity, tagged "main" or
 * "login". Only the agreed home route finishes this activity.
 */
package com.alleno.njch_hospital.module.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import butterknife.ButterKnife;

import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.setting.activity.StatementActivity;
import com.alleno.njch_hospital.utils.CCAppTools;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.util.DisplayUtils;
import com.alleno.txutils.util.SPUtils;

/**
 * 启动页
 */
public class SplashActivity extends Activity {
    /**
     * Read once from SharedPreferences in initPermissionData, defaulting to false, and used by
     * both routes.
     */
    private boolean isAgree;//是否同意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, which is why it runs right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        ButterKnife.bind(this);
        initPermissionData();
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through DisplayUtils.convertResources.
        return DisplayUtils.convertResources(this,super.getResources());
    }

    private void goHome() {
        String account = TxUserManager.getInstance().getNIMAccount(this);
        String token = TxUserManager.getInstance().getNIMToken(this);
        // Being logged in is not enough: an empty NIM account or token also sends the user to
        // login.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            startLogin();
        } else {
            startHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initPermissionData() {
        initData();
        // Read before routing, since startHome and startLogin both branch on it.
        isAgree = (boolean) SPUtils.get(this, "sp1", false);
        DbUtils.getInstance().initGreenDao(SplashActivity.this);
        if (TxUserManager.isLogin()) {
            goHome();
        } else {
            startLogin();
        }
    }

    private void initData() {
        CCAppTools.initAPPConfig();
    }

    private void startHome() {
        if (isAgree) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity at the top of the task
            // instead of stacking a new one; isSplash marks the launch as coming from here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isSplash", true);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, StatementActivity.class).putExtra("INTENT_KEY", "main"));
        }
        // Zero enter and exit animations make the switch instant.
        overridePendingTransition(0, 0);
    }

    private void startLogin() {
        if (isAgree) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            // When not agreed, the statement screen gets "login" as its INTENT_KEY, versus "main"
            // from startHome, marking which route it interrupted.
            startActivity(new Intent(SplashActivity.this, StatementActivity.class).putExtra("INTENT_KEY", "login"));
        }
        overridePendingTransition(0, 0);
    }

}
