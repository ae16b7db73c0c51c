/*
 * Runs the login flows through their real screens against the fake server. The static login helper
 * types the account and password, taps login and waits for the requests that follow. The cases
 * then check where the app goes next: Home on success, staying on the login screen with the
 * server's message on a bad password, and no request at all on an empty field. They also walk the
 * SMS reset, the forced change of a default password and the binding of a new device by SMS code,
 * reading each code from the server's sms_codes store. JsonDevice builds the device entry seeded
 * onto a user so that the app sees the device as bound.
 */
package com.alleno.njch_hospital.module.login;

import android.app.Activity;
import android.content.Intent;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.security_verify.VerifyCodeActivity;
import com.alleno.njch_hospital.module.setting.activity.DeviceBindActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.TxUserManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgotten password, the default password, device binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** Logs in through the login screen as a user would (after the splash, which opens the database). */
    public static Activity login(String account, String password) {
        DbUtils.getInstance().initGreenDao(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        // Waiting twice lets a second request, started by the first response, finish as well
        // before the caller reads the next screen.
        waitForNetwork();
        waitForNetwork();
        return login;
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        Activity login = login("zhangsan", "Abc12345");
        nextStarted(login, HomeActivity.class);
        // The session counts as stored when the IM account and a non-empty access token are saved
        // and the login screen finishes.
        assertTrue(TxUserManager.isLogin());
        assertEquals("zhangsan", TxUserManager.getInstance().getNIMAccount(login));
        assertFalse(TxUserManager.getInstance().getAccessToken(login).isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        Activity login = login("zhangsan", "wrong-password");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // No screen at all was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(TxUserManager.isLogin());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        login("zhangsan", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // The sessions store is empty, so no login request reached the server.
        assertEquals(0, api.store().list("sessions").size());
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        // The reset screen is opened directly with the phone number, not through login.
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("phone", "13800001001")).setup().get();
        // tv_resend asks the server for a code, which the fake server keeps in sms_codes so that
        // it can be typed back.
        click(reset, R.id.tv_resend);
        waitForNetwork();
        JsonObject sms = api.store().find("sms_codes", "phone", "13800001001");
        type(reset, R.id.edit_code, sms.get("code").getAsString());
        type(reset, R.id.edit_pwd, "Xyz98765");
        type(reset, R.id.edit_re_pwd, "Xyz98765");
        click(reset, R.id.tv_activity_done);
        waitForNetwork();
        assertTrue(reset.isFinishing());
        // Logging in with the new password proves the reset reached the server.
        nextStarted(login("zhangsan", "Xyz98765"), HomeActivity.class);
    }

    @Test
    public void defaultPasswordIsChangedThenLogsInAgain() {
        // This context is used only to read the IM account at the end, so setup is not needed.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Seeding BOUND_DEVICE onto lisi lets the default-password check come up without the
        // device-binding step.
        api.store().find("users", "username", "lisi").getAsJsonArray("devices")
                .add(JsonDevice.bound(BOUND_DEVICE));
        // 123456 is treated as a default password, so login leads to the change screen instead of
        // Home.
        Activity login = login("lisi", "123456");
        nextStarted(login, ResetNewPwdActivity.class);
        // Built without the started intent, since the screen reads no extras here.
        Activity change = Robolectric.buildActivity(ResetNewPwdActivity.class).setup().get();
        type(change, R.id.edit_pwd, "Xyz98765");
        type(change, R.id.edit_pwdconfirm, "Xyz98765");
        click(change, R.id.tv_activity_done);
        // Three waits cover the password change and the requests that follow it, after which the
        // login activity starts Home.
        waitForNetwork();
        waitForNetwork();
        waitForNetwork();
        nextStarted(login, HomeActivity.class);
        assertEquals("lisi", TxUserManager.getInstance().getNIMAccount(context));
    }

    @Test
    public void unboundDeviceIsBoundBySmsThenGoesHome() {
        // lisi with a password of her own (md5 of Abc12345) and no device bound yet
        api.store().find("users", "username", "lisi").addProperty("password", "1a81b6235e4b07fa2b851210dd1cf7f3");
        Activity login = login("lisi", "Abc12345");
        Intent bind = nextStarted(login, DeviceBindActivity.class);
        // selfNewDevice marks the device as this user's own new one.
        assertTrue(bind.getBooleanExtra("selfNewDevice", false));
        click(Robolectric.buildActivity(DeviceBindActivity.class, bind).setup().get(), R.id.tv_bind);
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class,
                nextStarted(login, VerifyCodeActivity.class)).setup().get();
        click(verify, R.id.tv_send_code);
        waitForNetwork();
        // The code sent to lisi's phone number is read back from the store.
        type(verify, R.id.et_code, api.store().find("sms_codes", "phone", "13800001002").get("code").getAsString());
        click(verify, R.id.tv_commit);
        waitForNetwork();
        // The verified code leads back to LoginActivity, which goes on by itself after setup; the
        // wait lets its request finish.
        Activity smsLogin = Robolectric.buildActivity(LoginActivity.class, nextStarted(verify, LoginActivity.class)).setup().get();
        waitForNetwork();
        Activity device = Robolectric.buildActivity(DeviceBindActivity.class,
                nextStarted(smsLogin, DeviceBindActivity.class)).setup().get();
        // This time binding goes through, the bind screen finishes and Home follows.
        click(device, R.id.tv_bind);
        waitForNetwork();
        assertTrue(device.isFinishing());
        nextStarted(smsLogin, HomeActivity.class);
        // Home is the last screen: nothing else was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A seeded device entry. */
    static final class JsonDevice {
        /**
         * device_id ties the entry to the device, and the name and version fields get fixed
         * placeholder values.
         */
        static JsonObject bound(String id) {
            JsonObject device = new JsonObject();
            device.addProperty("device_id", id);
            device.addProperty("device_name", "robolectric");
            device.addProperty("device_version", "robolectric");
            return device;
        }
    }
}
