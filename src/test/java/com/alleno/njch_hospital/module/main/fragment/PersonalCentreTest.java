/*
 * Tests the PersonalFragment found as a bottom tab of Home, which HomeTabs.home builds with only
 * the sections given. Each tap on an entry is followed by a looper idle, and the activity that the
 * entry started is read from the page's context. Web entries start MDTWebActivity, whose address
 * is read from its HybridActivityParams extra. A section whose biz_type is internet adds the
 * service block with treatment records and sharing.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.personal.activity.PersonalInfoActivity;
import com.alleno.njch_hospital.module.personal.activity.SharePatientClientActivity;
import com.alleno.njch_hospital.module.schedule.activity.ScheduleActivity;
import com.alleno.njch_hospital.module.setting.activity.SettingActivity;
import com.netease.nim.uikit.business.model.SectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The personal centre (Home, tab 4). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends AppTest {

    /**
     * Finds the PersonalFragment inside the MainFragment whose section has this id and returns its
     * view.
     */
    private View personal(FragmentActivity home, String sectionId) {
        return HomeTabs.tab(home, PersonalFragment.class, sectionId).getView();
    }

    /**
     * Returns the activity that owns the page view, that is Home, so the caller can read from it
     * what the tap started.
     */
    private static Activity tap(View page, int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return (Activity) page.getContext();
    }

    /**
     * Taps an entry and returns the address of the web page it opened in MDTWebActivity.
     */
    private String h5(View page, int id) {
        return ((HybridActivityParams) nextStarted(tap(page, id), MDTWebActivity.class)
                .getSerializableExtra("activity_params")).getUrl();
    }

    @Test
    public void tab4ShowsTheDoctorAndOpensItsEntries() {
        loginAs("zhangsan");
        // With the workstation section alone, the page shows the doctor's name and employee number
        // and hides the service block.
        View page = personal(HomeTabs.home(HomeTabs.YHGZZ), "1");
        assertEquals("张伟", ((TextView) page.findViewById(R.id.tv_fm_personal_name)).getText().toString());
        assertEquals("工号：100101", ((TextView) page.findViewById(R.id.tv_fm_personal_employee_id)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_service).getVisibility());
        nextStarted(tap(page, R.id.ll_personal_info), PersonalInfoActivity.class);
        nextStarted(tap(page, R.id.ll_personal_schedule), ScheduleActivity.class);
        nextStarted(tap(page, R.id.ll_personal_setting), SettingActivity.class);
        assertEquals("https://hospital.example/front/doctor/#/jobCard", h5(page, R.id.ll_personal_e_card));
        assertEquals("https://hospital.example/front/chronic/help.html", h5(page, R.id.ll_personal_help));
    }

    @Test
    public void anInternetSectionAddsTreatmentRecordsAndSharing() {
        loginAs("zhangsan");
        // Parsing the section from JSON sets biz_type, which HomeTabs.section leaves unset. That
        // field is what makes the service block visible.
        SectionBean internet = com.alleno.txutils.util.GsonUtils.fromJson(
                "{\"id\":\"5\",\"alias\":\"zx\",\"name\":\"互联网医院\",\"biz_type\":\"internet\"}", SectionBean.class);
        // The page is looked up by section id 5, so it is the internet section's tab, not the
        // workstation's.
        View page = personal(HomeTabs.home(HomeTabs.YHGZZ, internet), "5");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_service).getVisibility());
        assertEquals("https://hospital.example/front/doctor/#/treatRecord", h5(page, R.id.ll_chat_record));
        nextStarted(tap(page, R.id.ll_personal_share), SharePatientClientActivity.class);
    }
}
