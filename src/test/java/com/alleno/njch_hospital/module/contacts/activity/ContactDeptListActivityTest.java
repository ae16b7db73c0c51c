/*
 * Tests making a team from the contact picker opened by the "+" menu's "create group". The setup
 * selects section 1 and replaces the contact tables with one department and its two doctors, so
 * the picker shows exactly that department. Ticking the department and confirming should create a
 * team of the logged-in user plus both doctors, owned by the logged-in user and named after all
 * three, and open its chat. Confirming with nothing ticked should only show a toast and create no
 * team.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.greendao.DaoSession;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A group made of the colleagues picked in the contacts, from the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class ContactDeptListActivityTest extends ImTest {

    /** Section 1 chosen in Home, its contacts as the contacts load leaves them in the database. */
    @Before
    public void contactsLoaded() {
        // Section id 1 matches the section_id given to every row inserted below, so the picker
        // lists them.
        MessageDataEx.setCurrentTabPos(GsonUtils.fromJson("{\"id\":\"1\",\"name\":\"医护工作站\"}", SectionBean.class));
        DaoSession db = DbUtils.getInstance().getDaoSession();
        // Earlier tests' contacts are cleared so only the rows inserted here appear.
        db.getContactDeptDao().deleteAll();
        db.getContactDoctorDao().deleteAll();
        db.getContactDeptDao().insert(GsonUtils.fromJson("{\"dept_code\":\"XNK\",\"dept_name\":\"心内科\",\"section_id\":\"1\"}", ContactDept.class));
        // Each fragment is completed with the shared department and section fields, e.g. the first
        // becomes {"username":"lisi","id":1002,"name":…,"dept_code":"XNK","section_id":"1"}.
        for (String doctor : new String[]{"{\"username\":\"lisi\",\"id\":1002,\"name\":\"李娜\"", "{\"username\":\"wangwu\",\"id\":1003,\"name\":\"王强\""}) {
            db.getContactDoctorDao().insert(GsonUtils.fromJson(doctor + ",\"dept_code\":\"XNK\",\"section_id\":\"1\"}", ContactDoctor.class));
        }
    }

    /** The "+" menu's "create group" on a screen of the app, and the picker it opens. */
    private ContactDeptListActivity picker() {
        // A plain activity is enough to host the popup window and start the picker from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new MorePopWindow(home).getContentView().findViewById(R.id.re_create_group).performClick();
        Intent intent = nextStarted(home, ContactDeptListActivity.class);
        ContactDeptListActivity picker = Robolectric.buildActivity(ContactDeptListActivity.class, intent).setup().get();
        waitForNetwork();
        return picker;
    }

    @Test
    public void aGroupOfTheDepartmentPickedOpensItsTeamChat() {
        ContactDeptListActivity picker = picker();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Measuring and laying out gives the RecyclerView its child rows; without this getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // row 0 is the list's refresh header
        list.getChildAt(1).findViewById(R.id.rbt_select).performClick();
        // The selection count view also serves as the confirm button.
        click(picker, R.id.tv_select_count);
        waitForNetwork();

        Intent chat = nextStarted(picker, TeamMessageActivity.class);
        // The team is looked up by the tid the chat intent carries as its "account" extra.
        JsonObject team = api.store().find("im_teams", "tid", chat.getStringExtra("account"));
        // The name joins the owner's name and the doctors' names with 、, owner first.
        assertEquals("张伟、李娜、王强", team.get("name").getAsString());
        assertEquals("[\"zhangsan\",\"lisi\",\"wangwu\"]", team.get("members").toString());
        assertEquals("zhangsan", team.get("owner").getAsString());
    }

    @Test
    public void noColleaguePickedMakesNoGroup() {
        ContactDeptListActivity picker = picker();
        // Team count before confirming, so the test can check none was added.
        int teams = api.store().list("im_teams").size();
        click(picker, R.id.tv_select_count);
        waitForNetwork();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(teams, api.store().list("im_teams").size());
    }
}
