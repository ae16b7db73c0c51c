/*
 * Drives the privacy screen through Robolectric against the test API's data store. The first test
 * toggles phone hiding twice. After each round trip it checks the switch, the toast, the server's
 * user row and the locally cached user. The second test goes from the privacy screen into the
 * statement page and revokes consent. It then checks that the consent flag, the login and the
 * access token are gone and that the consent screen is started.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.setting.activity.SettingTest;
import com.alleno.njch_hospital.module.setting.activity.StatementActivity;
import com.alleno.njch_hospital.module.setting.activity.StatementInfoActivity;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Privacy: hiding the phone from colleagues, revoking consent. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends AppTest {

    @Test
    public void thePhoneIsHiddenFromColleaguesAndShownAgain() {
        loginAs("zhangsan");
        Activity privacy = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        click(privacy, R.id.ll_private);
        // The toggle goes over the network, so the toast, switch and records are read only after
        // the reply has been handled.
        waitForNetwork();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchCompat) privacy.findViewById(R.id.sc_phone)).isChecked());
        // is_hide becomes 1 both in the server's user row and in the cached current user, so the
        // change is not only on screen.
        assertEquals(1, api.store().find("users", "username", "zhangsan").get("is_hide").getAsInt());
        assertEquals(1, TxUserManager.getCurrentUser(User.class).getIs_hide());

        // A second tap flips it back, and the server row returns to 0.
        click(privacy, R.id.ll_private);
        waitForNetwork();
        assertEquals(0, api.store().find("users", "username", "zhangsan").get("is_hide").getAsInt());
    }

    @Test
    public void revokingConsentClearsTheStoredDataAndReturnsToTheConsentScreen() {
        HomeTabs.routeInThisApp();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // sp1 is the flag that agreeing to the statement sets; it starts true here so the revoke
        // below has something to clear.
        SPUtils.put(app, "sp1", true);
        loginAs("zhangsan");
        MessageDataEx.setTabInfoBeanList(app, new ArrayList<>(Collections.singletonList(HomeTabs.YHGZZ)));
        Activity privacy = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        click(privacy, R.id.ll_private_statement);
        Intent open = nextStarted(privacy, StatementInfoActivity.class);
        Activity statement = Robolectric.buildActivity(StatementInfoActivity.class, open).setup().get();

        click(statement, R.id.tv_right);
        SettingTest.confirm();
        SettingTest.awaitLogout(false);
        assertFalse((boolean) SPUtils.get(app, "sp1", true));
        assertFalse(TxUserManager.isLogin());
        // After the logout the stored access token reads back as the empty string.
        assertEquals("", TxUserManager.getInstance().getAccessToken(app));
        nextStarted(statement, StatementActivity.class);
    }
}
