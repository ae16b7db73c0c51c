/*
 * Checks how Home reacts to the IM connection status under Robolectric. After a cold start, the
 * first logged-in status sends the user to the gesture lock once. A kick-out sends Home to the
 * login screen on every resume until that login screen signs in again. Each test starts from the
 * flags reset in coldStart, connects the IM client, waits for a given status and then reads which
 * screen was started next.
 */
package com.alleno.njch_hospital.module.main.activity;

import android.content.Intent;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home's NIM online-status observer: kicked out (to the login), and the gesture asked once after a cold start. */
@RunWith(RobolectricTestRunner.class)
public class HomeOnlineStatusTest extends HomeAppTest {

    /**
     * Resets the application's static flags to a fresh launch and logs the IM client out before
     * logging in, because these statics outlive each test in the same process. Idling the main
     * looper runs whatever the logout posted before the new login begins.
     */
    @Before
    public void coldStart() {
        CustomApplication.isShowKODialog = false;
        CustomApplication.isFirstLunchToShowLock = true;
        CustomApplication.isShowLock = false;
        NIMClient.getService(AuthService.class).logout();
        ShadowLooper.idleMainLooper();
        loginAs("zhangsan");
    }

    /**
     * Returns the class name of the next started activity, or null when nextScreen gives none. An
     * assertNull on it therefore means the status caused no navigation.
     */
    private static String nextScreenName() {
        Intent next = nextScreen();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theFirstStatusAfterAColdStartAsksForTheGesture() {
        // A gesture is stored here, so the lock screen is expected without the setting flag that
        // HomeTest sees when none exists.
        UserManage.setLock(RuntimeEnvironment.getApplication(), "e10adc3949ba59abbe56e057f20f883e");
        // the application's start has logged the IM account in before Home observes the status
        IMTools.connectNIM(RuntimeEnvironment.getApplication(), false);
        awaitNimStatus(StatusCode.LOGINED);
        HomeActivity home = startHome();
        // The first LOGINED status after the cold start opens the lock screen.
        assertEquals(LockActivity.class.getName(), nextScreenName());
        // A second LOGINED status must start nothing, because the first one cleared
        // isFirstLunchToShowLock, as the last assertion confirms.
        IMTools.connectNIM(home, false);
        awaitNimStatus(StatusCode.LOGINED);
        assertNull(nextScreenName());
        assertFalse(CustomApplication.isFirstLunchToShowLock);
    }

    @Test
    public void kickedOutGoesToTheLoginUntilLoggedInAgain() {
        UserManage.setLock(RuntimeEnvironment.getApplication(), "e10adc3949ba59abbe56e057f20f883e");
        // Clearing the first-launch flag keeps the LOGINED status below from opening the lock
        // screen, so the only navigation left to check is the kick-out's.
        CustomApplication.isFirstLunchToShowLock = false;
        ActivityController<HomeActivity> controller = home();
        IMTools.connectNIM(controller.get(), false);
        awaitNimStatus(StatusCode.LOGINED);
        // the account signed in elsewhere: the IM server no longer takes this device's token
        api.store().find("im_accounts", "accid", "zhangsan").addProperty("token", "im-tk-zhangsan-elsewhere");
        // Once the stored token differs from the device's, the connection ends in KICKOUT, and
        // Home answers it by starting the login screen.
        awaitNimStatus(StatusCode.KICKOUT);
        assertEquals(LoginActivity.class.getName(), nextScreenName());
        // A resume while the kick-out stands starts the login screen again, not just the first
        // time.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), nextScreenName());

        // Signing in through the login screen ends the kick-out state: it starts Home and finishes
        // itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "Abc12345");
        click(login, R.id.tv_login);
        awaitNimStatus(StatusCode.LOGINED);
        assertEquals(HomeActivity.class.getName(), nextScreenName());
        // After the new login, a resume of the old Home starts nothing.
        controller.pause().resume();
        assertNull(nextScreenName());
        assertTrue(login.isFinishing());
    }
}
