package com.alleno.njch_hospital.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alleno.njch_hospital.module.main.activity.HomeAppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Update check: the stand-in's newest version is 1.1 (versionCode 2); the app here is 1.0 (versionCode 1). */
@RunWith(RobolectricTestRunner.class)
public class TxUpdateManagerTest extends HomeAppTest {

    private Activity activity;

    @Before
    public void notCancelledBefore() {
        TxUpdateManager_j.isCancelUpdate = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The update offer on screen, if any. */
    private static MaterialDialog offer() {
        // ShadowDialog keeps every dialog shown during the test, including closed ones, so only a
        // showing match counts. The last one wins, and the result is null when none is showing.
        MaterialDialog offer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getTitleView().getText().toString().startsWith("检测到新版本")) {
                offer = (MaterialDialog) dialog;
            }
        }
        return offer;
    }

    /**
     * byUser true stands for a check the user asked for; false stands for the automatic check.
     */
    private void check(boolean byUser) {
        TxUpdateManager_j.update(activity, byUser);
        waitForNetwork();
    }

    @Test
    public void homeOffersTheNewerVersion() {
        loginAs("zhangsan");
        startHome();
        MaterialDialog offer = offer();
        assertNotNull(offer);
        assertEquals("检测到新版本 1.1", offer.getTitleView().getText().toString());
    }

    @Test
    public void theCurrentVersionIsNotOfferedAndACancelledOneOnlyWhenAsked() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        check(false);
        assertNull(offer());
        check(true);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Back at versionCode 1, declining the offer with the negative button marks it cancelled.
        // A later automatic check then stays silent, while a user's check still offers 1.1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 1;
        check(false);
        offer().getActionButton(DialogAction.NEGATIVE).performClick();
        assertNull(offer());
        check(false);
        assertNull(offer());
        check(true);
        assertNotNull(offer());
    }

    @Test
    public void aPackageNotSignedLikeTheInstalledAppIsDownloadedButNotInstalled() {
        // Mounted storage and the granted write permission let the download run. It reaches 100%
        // progress, yet the case expects the cancelled toast, no apk at
        // download/<package>/1221doctor_1.1.apk, and no activity started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check(true);
        offer().getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitForNetwork();
        assertEquals(100, progress.getCurrentProgress());
        assertEquals("已取消更新", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/" + activity.getPackageName() + "/1221doctor_1.1.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
