/*
 * Runs the section editor end to end. Home's add button opens EditHeaderTagActivity, where one tap
 * removes a section from the doctor's list and another adds one from the remaining list. The
 * submit stores the result through the API, and Home shows the stored order after its next resume.
 * The tap helper clicks a view inside a list row and then drains the main looper, so the adapters'
 * updates are applied before the lists are read.
 */
package com.alleno.njch_hospital.module.main.activity.editHeaderTag;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.main.activity.HomeAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctor's own sections: "+" on Home, add, remove, submit; Home rebuilds its tabs from what was stored. */
@RunWith(RobolectricTestRunner.class)
public class EditHeaderTagTest extends HomeAppTest {

    /**
     * getChildAt indexes the rows currently laid out, so a position is only valid for a row that
     * is on screen.
     */
    private static void tap(RecyclerView grid, int position, int id) {
        grid.getChildAt(position).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editedSectionsAreWhatHomeShowsNext() {
        loginAs("zhangsan");
        ActivityController<HomeActivity> homeController = home();
        HomeActivity home = homeController.get();
        click(home, R.id.iv_add_edit);
        Intent intent;
        // Home may start other screens first, such as the gesture lock, so started intents are
        // skipped until the editor's own intent comes. If none comes, a null intent ends the loop
        // with an exception.
        do {
            intent = nextScreen();
        } while (!EditHeaderTagActivity.class.getName().equals(intent.getComponent().getClassName()));
        EditHeaderTagActivity editor = Robolectric.buildActivity(EditHeaderTagActivity.class, intent).setup().get();
        waitForNetwork();

        RecyclerView mine = editor.findViewById(R.id.rcv_edit);
        RecyclerView more = editor.findViewById(R.id.rcv_more);
        assertEquals(Arrays.asList("医护工作站", "互联网医院", "慢病管理", "在线复诊", "在线咨询", "出院随访"), texts(mine));
        assertEquals(Arrays.asList("复诊", "健康宣教"), texts(more));
        // the workstation stays
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.iv_right_top_corner).getVisibility());

        // Removing the second section appends it to the other list, and adding the first entry of
        // that list appends it to the doctor's list, which gives the two orders asserted next.
        tap(mine, 1, R.id.iv_right_top_corner);
        tap(more, 0, R.id.rl_root);
        assertEquals(Arrays.asList("医护工作站", "慢病管理", "在线复诊", "在线咨询", "出院随访", "复诊"), texts(mine));
        assertEquals(Arrays.asList("健康宣教", "互联网医院"), texts(more));
        click(editor, R.id.tv_right);
        waitForNetwork();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The resume makes Home load the sections again, so its tabs follow what the submit
        // stored.
        homeController.pause().resume();
        waitForNetwork();
        assertEquals(Arrays.asList("医护工作站", "慢病管理", "在线复诊", "在线咨询", "出院随访", "复诊"), sectionTabs(home));
    }
}
