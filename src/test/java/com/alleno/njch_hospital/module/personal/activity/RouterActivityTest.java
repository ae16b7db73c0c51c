/*
 * Checks that a view link with the app's scheme resolves to RouterActivity and that the router
 * always finishes. It starts the splash screen only when no home screen is running. The first half
 * closes every activity first. The second half logs in and creates HomeActivity, then expects no
 * splash start among everything the router queued.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.module.login.SplashActivity;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.txutils.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link with the app's scheme re-enters the app. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest extends AppTest {

    @Test
    public void linkStartsTheAppUnlessHomeIsOpen() {
        // Closes every tracked screen so the app counts as not running when the link arrives.
        ActivityUtils.getInstance().finishAllActivity();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("chinacaringnjchdoctor://h5?url=https://hospital.example/notice"));
        // Resolution goes through the manifest's intent filters, so this proves the scheme is
        // registered for RouterActivity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(RouterActivity.class.getName(), handler.activityInfo.name);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        nextStarted(router, SplashActivity.class);
        assertTrue(router.isFinishing());

        loginAs("zhangsan");
        Robolectric.buildActivity(HomeActivity.class).create();
        // Drops starts queued by HomeActivity so that the loop below sees only the router's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        assertTrue(router.isFinishing());
        // Drains the router's queue; an empty queue also passes, since the rule is only that
        // SplashActivity is not among them.
        for (Intent next; (next = shadowOf(router).getNextStartedActivity()) != null; ) {
            assertNotEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
