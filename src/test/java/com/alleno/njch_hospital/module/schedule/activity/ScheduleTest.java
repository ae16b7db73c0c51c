/*
 * Opens the schedule from the personal tab of the home screen and checks that its list holds seven
 * days with today first, judging by the first line of the date text.
 */
package com.alleno.njch_hospital.module.schedule.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.main.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The duty schedule: the week from today, built on the device. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTest {

    @Test
    public void theWeekStartsToday() {
        loginAs("zhangsan");
        View personal = HomeTabs.tab(HomeTabs.home(HomeTabs.YHGZZ), PersonalFragment.class, "1").getView();
        personal.findViewById(R.id.ll_personal_schedule).performClick();
        // Runs the queued click work so the schedule start is recorded before nextStarted reads
        // it.
        ShadowLooper.idleMainLooper();
        Activity schedule = Robolectric.buildActivity(ScheduleActivity.class,
                nextStarted((Activity) personal.getContext(), ScheduleActivity.class)).setup().get();
        // The list is laid out first, since a RecyclerView creates no children before layout and
        // getChildAt(0) would be null.
        RecyclerView week = HomeTabs.laidOut(schedule.findViewById(R.id.rv_schedule));
        assertEquals(7, week.getAdapter().getItemCount());
        String today = ((TextView) week.getChildAt(0).findViewById(R.id.tv_list_schedule_data)).getText().toString();
        // The date cell holds the day label and the date on separate lines, and only the label is
        // compared.
        assertEquals("今天", today.split("\n")[0]);
    }
}
