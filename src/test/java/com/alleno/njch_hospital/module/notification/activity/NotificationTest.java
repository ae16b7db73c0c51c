/*
 * Starts the meeting list and the operation screen directly and checks the rows they show from
 * local data. The meeting list has eleven rows, and tapping the second one starts a detail screen
 * that stays open. The operation screen is a two-page pager whose list holds ten rows.
 */
package com.alleno.njch_hospital.module.notification.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.operation_narcosis.activity.OperationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Meetings and the operation list: nothing starts them; started, they show their local rows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    @Test
    public void aMeetingOpensItsDetail() {
        Activity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // laidOut gives the RecyclerView child views to click; the count of 11 is the adapter's
        // own row count, not the number of visible children.
        RecyclerView rows = HomeTabs.laidOut((RecyclerView) list.findViewById(R.id.rv));
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        // The click's work is posted to the main looper, so the looper is idled before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                nextStarted(list, NotificationDetailActivity.class)).setup().get();
        // Only checks that a detail screen built from the list's own intent does not finish during
        // setup.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void operationsShowInTwoTabs() {
        OperationActivity operations = Robolectric.buildActivity(OperationActivity.class).setup().get();
        ViewPager pages = operations.findViewById(R.id.vp_operation);
        // The pager's adapter reports two pages, and the list inside the screen reports ten rows
        // once laid out.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(10, HomeTabs.laidOut((RecyclerView) operations.findViewById(R.id.xrv)).getAdapter().getItemCount());
    }
}
