/*
 * Tests ContactTeamFragment, the contacts tab for a section without a hospital directory, which
 * lists the section's team under a groups row and stores the members locally. open() hosts the
 * fragment for a section built by ContactsTest.section and sets the tab field that the tests read.
 * It also waits for the loading indicator to hide, so the team has arrived before any assertion
 * runs.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The team contacts of a section that has no hospital directory. */
@RunWith(RobolectricTestRunner.class)
public class ContactTeamFragmentTest extends ContactsTest {

    /**
     * Set by open(); the tests reach the list and its rows through it.
     */
    private ContactTeamFragment tab;

    private FragmentActivity open(String sectionId) {
        tab = ContactTeamFragment.newInstance(section(sectionId, "fz", "复诊"));
        FragmentActivity activity = host(tab);
        // The indicator going to GONE is what shows the team request has finished.
        waitUntil(() -> tab.getView().findViewById(R.id.loading_indicatorview).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void tabOneListsTheSectionsTeam() {
        FragmentActivity home = open("5");
        View list = tab.getView().findViewById(R.id.recycler_view);
        List<String> shown = texts(list);
        assertEquals("群组", shown.get(0));
        assertTrue(shown.containsAll(Arrays.asList("张伟(100101)", "王强(100103)", "刘洋(100106)")));
        // The three members are stored under section 5 and found again by pinyin search, one match
        // per search, summing to 3.
        assertEquals(3, DbUtils.getInstance().searchDoctorsBySectionId("wang", "5").size()
                + DbUtils.getInstance().searchDoctorsBySectionId("zhang", "5").size()
                + DbUtils.getInstance().searchDoctorsBySectionId("liu", "5").size());

        row(list, "王强(100103)").performClick();
        Intent info = nextStarted(home, ContactInfoActivity.class);
        // The check is on the account passed in the "doctor" extra, not on the label shown in the
        // row.
        assertEquals("wangwu", ((ContactDoctor) info.getParcelableExtra("doctor")).getUsername());
        row(list, "群组").performClick();
        nextStarted(home, GroupListActivity.class);
    }

    @Test
    public void aSectionWithoutTeamShowsNoOne() {
        open("2");
        // Section 2 has no team, so only the groups row is left.
        assertEquals(Arrays.asList("群组"), texts(tab.getView().findViewById(R.id.recycler_view)));
    }
}
