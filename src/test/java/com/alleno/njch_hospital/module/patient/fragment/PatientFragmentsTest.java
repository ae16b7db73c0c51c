/*
 * Hosts each patient list fragment in a plain FragmentActivity and checks the rows it shows and
 * the screen that a tap starts. The show helper starts a new host each time and overwrites the
 * host field. nextStarted must therefore read from the host of the fragment shown most recently.
 * The fragment is committed synchronously and its network load is waited for before its list is
 * returned.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.PatientAppTest;
import com.alleno.njch_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.njch_hospital.module.patient.activity.PatientDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native patient lists (nothing hosts them: each is shown in a plain activity, as a host would). */
@RunWith(RobolectricTestRunner.class)
public class PatientFragmentsTest extends PatientAppTest {

    private FragmentActivity host;

    /**
     * listId differs between fragments: most lists use xrv, while the sticky list uses rv.
     */
    private RecyclerView show(Fragment fragment, int listId) {
        host = start(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForNetwork();
        return (RecyclerView) fragment.getView().findViewById(listId);
    }

    @Test
    public void myAndDischargedPatientsOpenTheirOverview() {
        RecyclerView mine = show(new MyPatientFragment(), R.id.xrv);
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(List.of("王芳", "020000123456", "李强", "诊断：急性心肌梗死")));
        // Patients outside this doctor's own list must not appear, even though they exist in other
        // lists.
        assertTrue(!shown.contains("赵敏") && !shown.contains("孙磊"));
        tapRow(mine, 1);
        assertEquals("ZY010000234567", nextStarted(host, PatientDetailActivity.class).getStringExtra("in_hospital_sn"));

        RecyclerView discharged = show(new LeavePatientFragment(), R.id.xrv);
        // The discharged list puts a day header above the patients, so texts yields the header and
        // then the name, number and time of each patient. The times keep their leading space. The
        // header is adapter row 0, so row 1 is the first patient.
        assertEquals(List.of("今天", "孙磊", "010000456789", " 09:30", "王芳", "010000123456", " 10:00"), texts(discharged));
        tapRow(discharged, 1);
        assertEquals("ZY010000456789", nextStarted(host, PatientDetailActivity.class).getStringExtra("in_hospital_sn"));
    }

    @Test
    public void departmentListsOpenTheDepartment() {
        RecyclerView depts = show(new DeptPatientFragment(), R.id.xrv);
        // Each department row shows its name followed by its in-patient count, in the order the
        // server returns them.
        assertEquals(List.of("心血管内科", "2人", "普外科", "1人", "呼吸内科", "1人", "儿科", "0人"), texts(depts));
        // Row 2 is the third department, and its code reaches the ward screen as dept_code.
        tapRow(depts, 2);
        DeptPatientListAcitvity ward = follow(host, DeptPatientListAcitvity.class);
        assertEquals("0503", ward.getIntent().getStringExtra("dept_code"));
        tapRow((RecyclerView) ward.findViewById(R.id.recycler_view), 0);
        assertEquals("ZY010000567890", nextStarted(ward, PatientDetailActivity.class).getStringExtra("in_hospital_sn"));

        // A second department fragment class is shown in a new host. Its row 3 is the department
        // with no patients, and that department's name becomes the list title.
        depts = show(new DeptPatientFrag(), R.id.xrv);
        tapRow(depts, 3);
        Intent empty = nextStarted(host, DeptPatientListAcitvity.class);
        assertEquals("儿科", empty.getStringExtra("title"));
    }

    @Test
    public void otherPatientsAndTheStickyListStayEmpty() {
        assertEquals(List.of("暂无相关数据"), texts(show(new OtherPatientFragment(), R.id.xrv)));
        // The sticky-header list's adapter stays at zero items; no empty-view text is checked for
        // it.
        assertEquals(0, show(new DeptPatientFragment1(), R.id.rv).getAdapter().getItemCount());
    }
}
