/*
 * Opens the department screen for one department from the loaded directory ("parentDept") within
 * the hospital section ("param1"). Its list shows sub-departments under index letters, then the
 * department's own doctors, each as name(number), online state and department. Tapping a
 * sub-department opens the same screen for it, and tapping a doctor opens the profile. Online
 * state reads offline until UserInfoManager fetches it; the list then updates.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** A department's sub-departments and doctors, with the doctors' online state. */
@RunWith(RobolectricTestRunner.class)
public class ContactMultiDeptListActivityTest extends ContactsTest {

    /**
     * The department must already be in the database; a directory load is needed first.
     */
    private Activity open(String deptCode) {
        ContactDept dept = DbUtils.getInstance().getDeptByDeptCode(deptCode);
        Intent intent = new Intent().putExtra("parentDept", dept).putExtra("param1", hospital);
        Activity activity = Robolectric.buildActivity(ContactMultiDeptListActivity.class, intent).setup().get();
        waitForNetwork();
        return activity;
    }

    @Test
    public void aDepartmentShowsItsSubDepartmentsThenItsDoctors() {
        loadDirectory(ContactFragment.newInstance(hospital));
        Activity internal = open("0100");
        View list = internal.findViewById(R.id.recycler_view);
        // Sub-departments come first under their index letters, then the doctor with name, state
        // and department.
        assertEquals(Arrays.asList("H", "呼吸内科", "X", "心血管内科", "周杰(100108)", "离线", "内科"), texts(list));

        // A sub-department opens another instance of this screen with that department as
        // parentDept.
        row(list, "心血管内科").performClick();
        ContactDept sub = nextStarted(internal, ContactMultiDeptListActivity.class).getParcelableExtra("parentDept");
        assertEquals("0101", sub.getDept_code());
        // tap waits before clicking, as a doctor row ignores a quick second tap.
        tap(row(list, "周杰(100108)"));
        ContactDoctor doctor = nextStarted(internal, ContactInfoActivity.class).getParcelableExtra("doctor");
        assertEquals("doc1008", doctor.getUsername());
    }

    @Test
    public void onlineStateShowsOnceFetched() {
        loadDirectory(ContactFragment.newInstance(hospital));
        Activity cardiology = open("0101");
        View list = cardiology.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("张伟(100101)", "离线", "心血管内科", "赵敏(100104)", "离线", "心血管内科"), texts(list));

        // The fetch runs off the main thread, so the list changes only after waitUntil sees the
        // new state.
        UserInfoManager.getContactOnlineState();
        waitUntil(() -> texts(list).contains("在线"));
        // Only the first doctor turns online; the other stays offline.
        assertEquals(Arrays.asList("张伟(100101)", "在线", "心血管内科", "赵敏(100104)", "离线", "心血管内科"), texts(list));
    }
}
