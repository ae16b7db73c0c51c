/*
 * Tests the list of the user's groups in the current section, using the login, section and row
 * helpers of ContactsTest. open builds the activity, lets its request finish and returns the list
 * view. The cases compare row titles and check that the groups are also cached in the local
 * GroupDao table.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** My groups in the current section. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest extends ContactsTest {

    private View open() {
        Activity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        waitForNetwork();
        return groups.findViewById(R.id.xrecyclerview);
    }

    @Test
    public void myGroupsOfTheSectionOpenTheirChat() {
        View list = open();
        assertEquals(Arrays.asList("急诊会诊群", "心内科讨论组"), texts(list));
        // The two listed groups are also written to the local table, with member ids stored as a
        // JSON array string.
        waitUntil(() -> DbUtils.getInstance().getDaoSession().getGroupDao().count() == 2);
        assertEquals("[\"zhangsan\",\"lisi\",\"wangwu\"]", DbUtils.getInstance().getDaoSession().getGroupDao().load("2001001").getMemberIds());

        tap(row(list, "心内科讨论组"));
        // Tapping a group opens its team chat with the group id as the account extra.
        Intent chat = nextStarted((Activity) list.getContext(), TeamMessageActivity.class);
        assertEquals("2001001", chat.getStringExtra("account"));
    }

    @Test
    public void anotherSectionHasItsOwnGroupsAndNoConsultations() {
        // Changing the section before opening changes which groups are listed.
        MessageDataEx.setCurrentTabPos(section("5", "fz", "复诊"));
        assertEquals(Arrays.asList("复诊医生团队"), texts(open()));
    }
}
