package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alleno.njch_hospital.AboutActivity;
import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.login.LoginTest;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.personal.activity.PrivateActivity;
import com.alleno.njch_hospital.module.session.tools.UserPreferences;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

    /**
     * Waits for the logout the app runs on its thread pool: the user cleared and, when it routes, the next screen started.
     * It reads the stored user: isLogin() called while the pool clears could cache the old user again.
     */
    public static void awaitLogout(boolean routes) {
        for (int i = 0; i < 40 && (!"".equals(SPUtils.get(RuntimeEnvironment.getApplication(), "key_user", ""))
                || routes && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null); i++) {
            waitForNetwork();
        }
    }

    /** Taps the confirming button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logoutEndsTheSessionReturnsToLoginAndANewLoginWorks() {
        HomeTabs.routeInThisApp();
        loginAs("zhangsan");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_logout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), "退出").performClick();
        awaitLogout(true);

        assertEquals(0, api.store().list("sessions").size());
        assertFalse(TxUserManager.isLogin());
        assertEquals("", TxUserManager.getInstance().getAccessToken(setting));
        nextStarted(setting, LoginActivity.class);
        nextStarted(LoginTest.login("zhangsan", "Abc12345"), HomeActivity.class);
    }

    @Test
    public void rowsToggleNotificationsClearTheCacheAndOpenTheirScreens() {
        loginAs("zhangsan");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Switch) setting.findViewById(R.id.switch_notification)).setChecked(true);
        assertFalse(UserPreferences.getStatusConfig().ring);
        assertFalse(UserPreferences.getStatusConfig().vibrate);

        click(setting, R.id.ll_clear_cache);
        confirm();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.ll_private);
        nextStarted(setting, PrivateActivity.class);
        click(setting, R.id.ll_device_list);
        nextStarted(setting, DeviceListActivity.class);
        click(setting, R.id.ll_account_device_safe);
        nextStarted(setting, AccountDeviceSafeActivity.class);
        click(setting, R.id.ll_about);
        Activity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(setting, AboutActivity.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_app_name)).getText().length() > 0);
    }
}
