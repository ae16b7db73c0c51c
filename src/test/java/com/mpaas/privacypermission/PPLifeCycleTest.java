package com.mpaas.privacypermission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.quinox.LauncherActivity;
import com.alleno.njch_hospital.AppTest;
import com.alleno.txutils.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mPaaS terms gate, registered by the application, on the framework's launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class PPLifeCycleTest extends AppTest {

    /** The gate as a fresh process has it, before the framework's pre-init; the terms not yet agreed to. */
    @Before
    public void freshGate() throws Exception {
        for (String name : new String[]{"mPreInitCountDownLatch", "mPermissionGateCountDownLatch"}) {
            Field latch = PermissionGate.class.getDeclaredField(name);
            latch.setAccessible(true);
            latch.set(PermissionGate.getInstance(), new CountDownLatch(1));
        }
        PrivacyUtil.setAgreed(RuntimeEnvironment.getApplication(), false);
        ShadowProcess.clearKilledProcesses();
    }

    private AlertDialog termsOnLauncher(ActivityController<LauncherActivity> launcher) {
        launcher.setup();
        waitForNetwork();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        return terms;
    }

    @Test
    public void agreeingOpensTheGateAndStartsTheApp() {
        termsOnLauncher(Robolectric.buildActivity(LauncherActivity.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrivacyUtil.isUserAgreed(RuntimeEnvironment.getApplication()));
        assertTrue((boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "sp1", false));
        assertEquals(0, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());
    }

    @Test
    public void leavingWithoutAgreeingEndsTheProcess() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class);
        termsOnLauncher(launcher).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        launcher.pause().stop();
        assertTrue(launcher.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void frameworkScreensOpenTheGateWithoutAsking() {
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(H5Activity.class, new Intent().putExtra(H5Activity.EXTRA_URL, "https://hospital.example/x")).setup();
        assertEquals(0, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
