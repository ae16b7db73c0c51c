/*
 * Checks where the splash screen routes at start and how consent is given. A first run goes to the
 * statement screen, a user who has consented and is logged in goes straight to Home, agreeing
 * counts only once the box is ticked, and the application's start-up logs a returning user into
 * IM. Consent lives in shared preferences under sp1, and the logged-in state comes from the user
 * and the IM account and token saved through TxUserManager.
 */
package com.alleno.njch_hospital.module.login;

import android.app.Activity;
import android.content.Intent;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.setting.activity.StatementActivity;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start-up routing, consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunAsksForConsentBeforeLogin() {
        // With no consent stored, the splash opens the statement screen and tells it to continue
        // to login.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash, StatementActivity.class);
        assertEquals("login", next.getStringExtra("INTENT_KEY"));
    }

    @Test
    public void consentAndLoggedInUserGoHome() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // sp1 set to true is the stored consent; together with a saved user and IM credentials,
        // the splash treats the user as logged in.
        SPUtils.put(context, "sp1", true);
        TxUserManager.getInstance().saveCurrentUser("{\"id\":1001,\"username\":\"zhangsan\"}");
        TxUserManager.getInstance().setNIMAccount(context, "zhangsan");
        TxUserManager.getInstance().setNIMToken(context, "token");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is started with isSplash set, and the splash finishes itself.
        assertTrue(nextStarted(splash, HomeActivity.class).getBooleanExtra("isSplash", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReturningDoctorsImAccountLogsInAtStart() {
        loginAs("zhangsan");
        // what the application's start does once consent is given
        ((CustomApplication) RuntimeEnvironment.getApplication()).initSensitiveDataConfig();
        // The IM login is asynchronous, so the status is polled until it reaches LOGINED.
        ImTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @Test
    public void agreeingStoresConsentAndGoesOn() {
        Activity statement = Robolectric.buildActivity(StatementActivity.class,
                new Intent().putExtra("INTENT_KEY", "login")).setup().get();
        // Tapping start with the box unticked only shows a toast and stores nothing.
        click(statement, R.id.tv_start);
        assertEquals("请先勾选【我同意】", ShadowToast.getTextOfLatestToast());
        assertFalse((boolean) SPUtils.get(statement, "sp1", false));

        // Ticking the box first lets the same tap store consent and go on to login, as INTENT_KEY
        // asked.
        click(statement, R.id.iv_statement_check);
        click(statement, R.id.tv_start);
        assertTrue((boolean) SPUtils.get(statement, "sp1", false));
        nextStarted(statement, LoginActivity.class);
        assertTrue(statement.isFinishing());
    }
}
