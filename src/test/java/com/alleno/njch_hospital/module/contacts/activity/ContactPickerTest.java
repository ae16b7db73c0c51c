/*
 * Tests the contact pickers TxRouter opens for result with SELECT_CONTACT, as the H5 page does.
 * They are the flat department picker, given an empty section and preselected usernames, and the
 * multi-level picker, given a section id. Child screens are built from the intent the parent
 * started for result. confirm then clicks the child's button and hands its result back with
 * receiveResult, so the parent merges those picks. usernames confirms the top picker and reads the
 * returned list. Results are compared as sets because their order is not asserted, with a size
 * check showing there are no duplicates.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.contacts.fragment.ContactTeamFragment;
import com.alleno.njch_hospital.module.mdt.HybridClient;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.config.TxRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact picker as the H5 page's selectContact / selectMultiContact open it. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest extends ContactsTest {

    /**
     * A plain activity that starts the pickers for result, as the page's host would.
     */
    private Activity page;

    @Before
    public void directory() {
        loadDirectory(ContactFragment.newInstance(hospital));
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the app started, brought up. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, nextStarted(from, type)).setup().get();
        waitForNetwork();
        return activity;
    }

    /** The check box of a row. */
    private static void check(Activity activity, String row) {
        // Toggles the row's check box; clicking twice unticks it again.
        row(activity.findViewById(R.id.recycler_view), row).findViewById(R.id.rbt_select).performClick();
    }

    /** A screen confirmed and its result handed back to the one that started it. */
    private static void confirm(Activity child, int button, Activity parent) {
        click(child, button);
        // getNextStartedActivityForResult consumes the parent's pending entry, whose request code
        // routes the result; the tests therefore peek, not get, when building the child.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static List<String> usernames(Activity picker) {
        click(picker, R.id.tv_select_count);
        // Confirming must end with RESULT_OK before the username list is read.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("select_contact_usernames");
    }

    @Test
    public void singleLevelReturnsThePreselectedAndThePicked() {
        TxRouter.contactDeptListForResult(page, HybridClient.SELECT_CONTACT, "", new ArrayList<>(Arrays.asList("doc1004")));
        ContactDeptListActivity picker = next(page, ContactDeptListActivity.class);
        // The flat picker lists every department under index letters, sub-departments included.
        assertEquals(Arrays.asList("E", "儿科", "H", "呼吸内科", "J", "急诊科", "N", "内科", "P", "普外科", "W", "外科", "胃肠外科", "X", "心血管内科"),
                texts(picker.findViewById(R.id.recycler_view)));
        // Ticking a department picks all its doctors.
        check(picker, "急诊科");
        row(picker.findViewById(R.id.recycler_view), "心血管内科").performClick();
        ContactDoctorListActivity doctors = Robolectric.buildActivity(ContactDoctorListActivity.class,
                shadowOf(picker).peekNextStartedActivityForResult().intent).setup().get();
        // Clicking the row itself, not only its check box, ticks the doctor.
        row(doctors.findViewById(R.id.recycler_view), "张伟").performClick();
        confirm(doctors, R.id.tv_select_count, picker);

        List<String> picked = usernames(picker);
        // The three are the preselected user, the emergency department's doctor and the doctor
        // picked in cardiology.
        assertEquals(3, picked.size());
        assertEquals(new HashSet<>(Arrays.asList("doc1004", "doc1006", "zhangsan")), new HashSet<>(picked));
    }

    @Test
    public void multiLevelReturnsExactlyThePickedUsers() {
        // the page names the section
        TxRouter.contactMultiDeptListForResult(page, HybridClient.SELECT_CONTACT, "1", new ArrayList<>());
        ContactMultiSelectActivity picker = next(page, ContactMultiSelectActivity.class);
        View list = picker.findViewById(R.id.recycler_view);
        // The multi-level picker shows only the section's top-level departments.
        assertEquals(Arrays.asList("E", "儿科", "J", "急诊科", "N", "内科", "W", "外科"), texts(list));
        // a department brings the doctors of its sub-departments; one ticked and unticked brings no one
        check(picker, "外科");
        check(picker, "儿科");
        check(picker, "儿科");
        row(list, "内科").performClick();
        ContactMultiDeptSelectActivity internal = (ContactMultiDeptSelectActivity) Robolectric.buildActivity(ContactMultiDeptSelectActivity.class,
                shadowOf(picker).peekNextStartedActivityForResult().intent).setup().get();
        // Internal medicine lists its own sub-departments and the doctor belonging to it directly.
        assertEquals(Arrays.asList("H", "呼吸内科", "X", "心血管内科", "周杰(100108)", "离线", "内科"), texts(internal.findViewById(R.id.recycler_view)));
        // a search there stays in the department
        search(internal.getWindow().getDecorView(), "zhao");
        // The search finds no one, as it looks only inside this department.
        assertEquals(Arrays.asList(), texts(internal.findViewById(R.id.recycler_view)));
        // Clearing the search brings the rows back, so the doctor can be ticked.
        search(internal.getWindow().getDecorView(), "");
        check(internal, "周杰(100108)");
        // This screen confirms with rl_select_show, not tv_select_count.
        confirm(internal, R.id.rl_select_show, picker);

        List<String> picked = usernames(picker);
        // The result is the surgery department's doctors plus the one ticked under internal
        // medicine; the ticked then unticked paediatrics department adds nobody.
        assertEquals(3, picked.size());
        assertEquals(new HashSet<>(Arrays.asList("wangwu", "doc1007", "doc1008")), new HashSet<>(picked));
    }

    @Test
    public void aTeamSectionReturnsTheDoctorPickedInItsList() {
        // The team fragment writes the section's team departments into the database; the picker
        // needs them.
        host(ContactTeamFragment.newInstance(section("5", "fz", "复诊")));
        // Waits for the team department row the fragment writes.
        waitUntil(() -> DbUtils.getInstance().getDaoSession().getContactDeptDao().load("11115") != null);
        TxRouter.contactMultiDeptListForResult(page, HybridClient.SELECT_CONTACT, "5", new ArrayList<>());
        ContactMultiSelectActivity picker = next(page, ContactMultiSelectActivity.class);
        // a team section opens its doctor list at once
        ContactDoctorListActivity doctors = Robolectric.buildActivity(ContactDoctorListActivity.class,
                shadowOf(picker).peekNextStartedActivityForResult().intent).setup().get();
        row(doctors.findViewById(R.id.recycler_view), "张伟").performClick();
        confirm(doctors, R.id.tv_select_count, picker);
        // Only the doctor picked in the list is returned.
        assertEquals(Arrays.asList("zhangsan"), usernames(picker));
    }

    @Test
    public void selectAllPicksEveryDoctorOnce() {
        TxRouter.contactDeptListForResult(page, HybridClient.SELECT_CONTACT, "", new ArrayList<>(Arrays.asList("doc1004")));
        ContactDeptListActivity single = next(page, ContactDeptListActivity.class);
        check(single, "急诊科");
        // tv_right selects every doctor of the section.
        click(single, R.id.tv_right);
        HashSet<String> everyone = new HashSet<>(Arrays.asList("zhangsan", "lisi", "wangwu", "doc1004", "doc1005", "doc1006", "doc1007", "doc1008"));
        List<String> all = usernames(single);
        // Eight entries matching the eight distinct users shows the preselected user and the
        // ticked emergency department added no duplicates.
        assertEquals(8, all.size());
        assertEquals(everyone, new HashSet<>(all));

        TxRouter.contactMultiDeptListForResult(page, HybridClient.SELECT_CONTACT, "1", new ArrayList<>());
        ContactMultiSelectActivity multi = next(page, ContactMultiSelectActivity.class);
        // In the multi-level picker select-all also includes doctors of sub-departments, giving
        // the same eight users.
        click(multi, R.id.tv_right);
        // the sub-departments' doctors come too
        assertEquals(everyone, new HashSet<>(usernames(multi)));
    }
}
