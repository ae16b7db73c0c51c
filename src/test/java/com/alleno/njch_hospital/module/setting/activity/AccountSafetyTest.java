/*
 * Runs the account-safety screens against the stub store, covering password change and bound
 * devices. changePassword fills the three fields of ModifyPasswdActivity and presses the title's
 * right button. password() reads the stored password so server-side effects can be checked.
 * deviceList, rows and detail open the device list, read its rows and open one row's detail page.
 * The checks cover logout after a change, local refusal of weak or mismatched input, a server
 * error toast, and the logout that follows unbinding the current device.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.login.LoginTest;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.personal.activity.ModifyPasswdActivity;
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
import static org.junit.Assert.assertTrue;

/** Account and device security: changing the password, the bound devices. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest extends AppTest {

    private Activity changePassword(String old, String fresh, String again) {
        Activity modify = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        type(modify, R.id.et_oldPasswd, old);
        type(modify, R.id.et_newPasswd, fresh);
        type(modify, R.id.et_newPasswd2, again);
        click(modify, R.id.tv_right);
        waitForNetwork();
        return modify;
    }

    private String password() {
        return api.store().find("users", "username", "zhangsan").get("password").getAsString();
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginNeeds() {
        // HomeTabs is prepared before login in the tests that end at the login page after logout.
        HomeTabs.routeInThisApp();
        HomeTabs.freshEventBus();
        loginAs("zhangsan");
        Activity safe = Robolectric.buildActivity(AccountDeviceSafeActivity.class).setup().get();
        click(safe, R.id.ll_modify_passwd);
        nextStarted(safe, ModifyPasswdActivity.class);

        Activity modify = changePassword("Abc12345", "Xyz98765", "Xyz98765");
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        SettingTest.awaitLogout(true);
        assertFalse(TxUserManager.isLogin());
        nextStarted(modify, LoginActivity.class);
        // The old password is refused once the change has gone through.
        LoginTest.login("zhangsan", "Abc12345");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // login returns the page from which HomeActivity is expected to start.
        nextStarted(LoginTest.login("zhangsan", "Xyz98765"), HomeActivity.class);
    }

    @Test
    public void aWeakOrMismatchedPasswordIsRefusedBeforeTheRequest() {
        loginAs("zhangsan");
        String before = password();
        // "abcdefgh" has no digits or capitals and fails the level check, then a mismatched
        // confirmation is refused. Neither reaches the server, so the stored password is
        // unchanged.
        changePassword("Abc12345", "abcdefgh", "abcdefgh");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_pwd_error_pwd_level), ShadowToast.getTextOfLatestToast());
        changePassword("Abc12345", "Xyz98765", "Xyz98766");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.modify_passwd_check_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals(before, password());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        loginAs("zhangsan");
        changePassword("Wrong123", "Xyz98765", "Xyz98765");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password only shows the server's message; the session stays.
        assertTrue(TxUserManager.isLogin());
    }

    private Activity deviceList() {
        Activity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        waitForNetwork();
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return HomeTabs.laidOut(list.findViewById(R.id.xrv));
    }

    private Activity detail(Activity list, int row) {
        // Child 0 is skipped, so row 0 maps to the first device's view at child 1.
        rows(list).getChildAt(row + 1).performClick();
        Intent open = nextStarted(list, DeviceDetailInfoActivity.class);
        return Robolectric.buildActivity(DeviceDetailInfoActivity.class, open).setup().get();
    }

    @Test
    public void unbindingADeviceRemovesItAndUnbindingThisOneLogsOut() {
        HomeTabs.routeInThisApp();
        JsonObject other = new JsonObject();
        other.addProperty("device_id", "f0e1d2c3b4a50002");
        other.addProperty("device_name", "HUAWEI P30");
        other.addProperty("device_version", "Android 10");
        // The second device is added before login, so the list shows two rows.
        api.store().find("users", "username", "zhangsan").getAsJsonArray("devices").add(other);
        loginAs("zhangsan");

        Activity list = deviceList();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // Row 1 is the added device.
        Activity detail = detail(list, 1);
        assertEquals("HUAWEI P30", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        click(detail, R.id.tv_unbind);
        SettingTest.confirm();
        waitForNetwork();
        // Unbinding another device closes the detail and removes that device from both the store
        // and the list.
        assertTrue(detail.isFinishing());
        assertEquals(1, api.store().find("users", "username", "zhangsan").getAsJsonArray("devices").size());
        assertEquals(1, rows(list).getAdapter().getItemCount());

        // Row 0 is this device, and unbinding it logs the user out.
        detail = detail(list, 0);
        click(detail, R.id.tv_unbind);
        SettingTest.confirm();
        SettingTest.awaitLogout(true);
        assertFalse(TxUserManager.isLogin());
        nextStarted(detail, LoginActivity.class);
    }
}
