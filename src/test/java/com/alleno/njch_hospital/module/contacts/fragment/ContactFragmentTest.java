/*
 * Tests the directory tab ContactFragment. It covers the list built from the server's departments,
 * the local doctor table it fills (read through DbUtils), refreshes triggered by re-tapping tab 1
 * over RxBus, and search by pinyin, name or employee number. Helpers from ContactsTest load the
 * directory, read the list's texts and follow started intents. The refresh test depends on order:
 * the first refresh after opening fetches everything, and later ones fetch only changes, so its
 * three steps must run in that sequence.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactMultiDeptListActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hospital directory on tab 1. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest extends ContactsTest {

    @Test
    public void tabOneShowsTheTopDepartmentsAndTheGroups() {
        ContactFragment tab = ContactFragment.newInstance(hospital);
        FragmentActivity home = loadDirectory(tab);
        View list = tab.getView().findViewById(R.id.recycler_view);
        // Departments are grouped under their initial letter, with the groups row first, so four
        // departments give nine rows.
        assertEquals(Arrays.asList("群组", "E", "儿科", "J", "急诊科", "N", "内科", "W", "外科"), texts(list));
        // Eight doctors from the server's answer are stored locally after the load.
        assertEquals(8, DbUtils.getInstance().getDaoSession().getContactDoctorDao().count());

        row(list, "内科").performClick();
        Intent dept = nextStarted(home, ContactMultiDeptListActivity.class);
        // A top department opens its sub-department list with that department passed as
        // "parentDept".
        assertEquals("1", ((ContactDept) dept.getParcelableExtra("parentDept")).getDept_id());
        row(list, "群组").performClick();
        nextStarted(home, GroupListActivity.class);
    }

    @Test
    public void aRefreshKeepsTheRowsUntilTheServerHasChanges() {
        ContactFragment tab = ContactFragment.newInstance(hospital);
        loadDirectory(tab);
        ContactDoctorDao doctors = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        // A local-only doctor in section 5. It shows later that replacing a changed section's rows
        // leaves other sections alone.
        doctors.insert(new ContactDoctor().setUsername("doc9005").setSection_id("5"));
        // the first refresh after the tab opened still asks for everything, and drops a row the server does not have
        doctors.insert(new ContactDoctor().setUsername("gone").setSection_id("1"));
        retapTab();
        // The full refresh drops "gone" because the server has no such doctor.
        waitUntil(() -> DbUtils.getInstance().getDoctorByUserName("gone") == null);
        // then only changes are asked for: none, so the rows stay
        doctors.insert(new ContactDoctor().setUsername("gone").setSection_id("1"));
        retapTab();
        // Nothing visible changes here, so the test waits for the request to finish before
        // checking that the row survived.
        waitForNetwork();
        assertTrue(DbUtils.getInstance().getDoctorByUserName("gone") != null);
        // a doctor changed on the server: the section's rows are replaced
        doctor(1004).addProperty("name", "赵敏华");
        // An update time later than any stored one makes the change-only query return this doctor.
        doctor(1004).addProperty("update_time", "2099-01-01 00:00:00");
        retapTab();
        // The changed doctor's section has its rows replaced, which removes the local-only "gone"
        // row again and brings in the new name.
        waitUntil(() -> DbUtils.getInstance().getDoctorByUserName("gone") == null);
        assertEquals("赵敏华", DbUtils.getInstance().getDoctorByUserName("doc1004").getName());
        // Section 5 had no changes, so its local-only row stays.
        assertTrue(DbUtils.getInstance().getDoctorByUserName("doc9005") != null);
    }

    @Test
    public void theDirectoryTabOfHomeTappedTwiceRefreshesOnlyTheLiveList() {
        // no sections kept: Home builds its pages from the server's answer
        FragmentActivity home = HomeTabs.home();
        ContactFragment tab = HomeTabs.tab(home, ContactFragment.class, "1");
        View tabs = tab.getParentFragment().getView().findViewById(R.id.tabs);
        // The second tap is a re-tap of the tab already shown, which refreshes the list; the test
        // passes once the department rows appear.
        row(tabs, "通讯录").performClick();
        row(tabs, "通讯录").performClick();
        waitUntil(() -> texts(tab.getView().findViewById(R.id.recycler_view)).contains("内科"));
    }

    /** Tab 1 tapped again while shown, as MainFragment reports it. */
    private static void retapTab() {
        // currentPos and clickPos are both 1, which is the tab-already-shown case that the
        // directory treats as a refresh.
        EventAction action = new EventAction(EventAction.EventHomeTabPos);
        action.currentPos = 1;
        action.clickPos = 1;
        RxBus.getInstance().post(action);
    }

    @Test
    public void searchGoesByPinyinNameOrEmployeeNumber() {
        ContactFragment tab = ContactFragment.newInstance(hospital);
        FragmentActivity home = loadDirectory(tab);
        View list = tab.getView().findViewById(R.id.recycler_view);
        View screen = tab.getView();

        // A two-letter prefix matches broadly; a department row is among the results.
        search(screen, "zh");
        assertTrue(texts(list).contains("外科"));
        search(screen, "zhao");
        // A full syllable narrows the results to one doctor, shown as name, employee number in
        // parentheses, then department.
        assertEquals(Arrays.asList("赵敏", "(100104)", "心血管内科"), texts(list));
        search(screen, "zha");
        // "zha" is a prefix of both doctors' pinyin, so both match.
        assertTrue(texts(list).containsAll(Arrays.asList("张伟", "赵敏")));
        search(screen, "李");
        assertEquals("李娜", texts(list).get(0));
        // Employee numbers are searched as well as names.
        search(screen, "100106");
        assertEquals("刘洋", texts(list).get(0));

        row(list, "刘洋").performClick();
        Intent info = nextStarted(home, ContactInfoActivity.class);
        // The whole doctor is passed as a Parcelable "doctor" extra, keyed by its username.
        assertEquals("doc1006", ((ContactDoctor) info.getParcelableExtra("doctor")).getUsername());
        search(screen, "");
        // An empty query returns to the department list, so the doctor row is gone again.
        assertFalse(texts(list).contains("刘洋"));
    }
}
