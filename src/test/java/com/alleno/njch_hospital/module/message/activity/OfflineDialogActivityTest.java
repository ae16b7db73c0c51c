/*
 * Tests the dialog shown when the account is signed in on another device, using the login and
 * next-screen helpers of HomeAppTest. offlineDialog builds the activity, takes the latest dialog
 * and checks its four texts, so each call yields a fresh dialog. The case first confirms, which
 * reconnects the NIM client, and then cancels, which logs the user out.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Dialog;
import android.content.Intent;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.main.activity.HomeAppTest;
import com.alleno.txutils.TxUserManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "signed in on another device" dialog (nothing in the app starts it): sign in again, or log out. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDialogActivityTest extends HomeAppTest {

    private static Dialog offlineDialog() {
        Robolectric.buildActivity(OfflineDialogActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("提示", "该帐号已在其他设备登录", "退出登录", "重新登录"), texts(dialog.getWindow().getDecorView()));
        return dialog;
    }

    @Test
    public void signInAgainReconnectsTheImAndLogOutLeaves() {
        loginAs("zhangsan");
        // Logging the NIM client out first means the LOGINED status can only come from the confirm
        // button.
        NIMClient.getService(AuthService.class).logout();
        offlineDialog().findViewById(R.id.tv_custom_dialog_confirm).performClick();
        awaitNimStatus(StatusCode.LOGINED);
        assertTrue(TxUserManager.isLogin());

        offlineDialog().findViewById(R.id.tv_custom_dialog_cancel).performClick();
        // Logging out clears the signed-in user and ends on the login screen.
        Intent next = awaitNextScreen();
        assertFalse(TxUserManager.isLogin());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
