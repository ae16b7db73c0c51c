/*
 * Checks the global search screen against data kept on the device. Before each test, the history
 * and contact tables are emptied and every user on the local API is copied into the contact table.
 * The search helper builds a fresh screen, types a word and fires the search action. Because
 * history lives in the database, a second search in the same test also sees the first one's
 * history entry.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.utils.DbUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.alleno.njch_hospital.module.main.activity.HomeAppTest.texts;
import static org.junit.Assert.assertEquals;

/** Global search over what the app keeps locally (recent chats, groups, departments, doctors, workbench apps) and its history. */
@RunWith(RobolectricTestRunner.class)
public class MultiSearchActivityTest extends AppTest {

    /** The seeded doctors, kept locally as the contacts tab keeps them; no history yet. */
    @Before
    public void doctorsKeptLocally() {
        // Logs in first; the two deletes then make each test start with no search history and no
        // leftover contacts.
        loginAs("zhangsan");
        DbUtils.getInstance().getDaoSession().getMultiSearchInfoDao().deleteAll();
        DbUtils.getInstance().getDaoSession().getContactDoctorDao().deleteAll();
        // Each user becomes a ContactDoctor with username, name, employee id and department; the
        // result row shows the name with the employee id.
        for (JsonElement element : api.store().list("users")) {
            JsonObject user = element.getAsJsonObject();
            ContactDoctor doctor = new ContactDoctor();
            doctor.setUsername(user.get("username").getAsString());
            doctor.setName(user.get("name").getAsString());
            doctor.setEmployee_id(user.get("employee_id").getAsString());
            doctor.setDept_name(user.get("dept_name").getAsString());
            DbUtils.getInstance().getDaoSession().getContactDoctorDao().insert(doctor);
        }
    }

    private static MultiSearchActivity search(String word) {
        MultiSearchActivity search = Robolectric.buildActivity(MultiSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.cet_search);
        box.setText(word);
        // Fires the search through the editor action, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling lets the posted result list and toast appear before they are read.
        ShadowLooper.idleMainLooper();
        return search;
    }

    @Test
    public void findsASeededDoctorAndKeepsTheWord() {
        MultiSearchActivity search = search("李");
        RecyclerView results = search.findViewById(R.id.rcv_search_result);
        // The results begin with a section header followed by the doctor's name and employee id;
        // subList(0, 2) ignores anything after that.
        assertEquals(Arrays.asList("通讯录", "李娜(100102)"), texts(results).subList(0, 2));
        // A single child view holds both the header and the doctor, so clicking child 0 opens that
        // doctor's contact screen.
        assertEquals(1, results.getChildCount());
        results.getChildAt(0).performClick();
        ContactDoctor opened = nextStarted(search, ContactInfoActivity.class).getParcelableExtra("doctor");
        assertEquals("lisi", opened.getUsername());

        MultiSearchActivity again = search("赵");
        // A word that matches nothing gives a toast and an empty result list.
        assertEquals("无搜索结果", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), texts(again.findViewById(R.id.rcv_search_result)));
        // the history, the newest first
        RecyclerView history = again.findViewById(R.id.rcv_search);
        // The history holds two entries, one for each search, newest first.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(Arrays.asList("赵"), texts(history.getChildAt(0)));
    }

    @Test
    public void findsAWorkbenchAppKeptByTheWorkbench() {
        // Opens the home screen on its workbench tab first, so the workbench apps are kept locally
        // before the search runs.
        HomeTabs.home(HomeTabs.YHGZZ);
        MultiSearchActivity search = search("检验");
        assertEquals(Arrays.asList("工作台", "检验报告", "工作台"), texts(search.findViewById(R.id.rcv_search_result)));
        // Pressing bt_key4 leaves the same three texts in the result list.
        click(search, R.id.bt_key4);
        RecyclerView results = search.findViewById(R.id.rcv_search_result);
        assertEquals(Arrays.asList("工作台", "检验报告", "工作台"), texts(results));
        // Clicking the result opens the app's web page in MDTWebActivity, with the page URL
        // carried in the activity parameters.
        results.getChildAt(0).performClick();
        assertEquals("https://hospital.example/front/doctor/#/report", ((HybridActivityParams) nextStarted(search, MDTWebActivity.class)
                .getSerializableExtra("activity_params")).getUrl());
    }
}
