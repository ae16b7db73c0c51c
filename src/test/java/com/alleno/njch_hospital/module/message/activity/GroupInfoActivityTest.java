/*
 * Tests the group info screen for rgrp2001 and checks each action in the server store, on the
 * screen and in the local GreenDao group table. openAs connects, fetches the group through
 * MessageManager so the local table holds it, then opens the screen and waits for the three-member
 * count. rename and quit drive the name dialog fragment and the quit confirmation popup. The
 * avatar step calls the picker's callback by reflection. The quit button's text tells a member
 * from the creator: 退出 for a member, 删除并退出 for the creator, whose quit deletes the group.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.message.MessageManager;
import com.alleno.njch_hospital.module.message.RongTest;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group info: members, rename, avatar, top and do-not-disturb, quit or delete. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest extends RongTest {

    /** The screen as the group conversation's icon opens it, the group stored as the conversation stores it. */
    private GroupInfoActivity openAs(String username) {
        connectAs(username);
        MessageManager.getGroupInfo("rgrp2001");
        // The screen reads the group from the local database, so the row must exist before the
        // activity is built.
        waitUntil(() -> DbUtils.getInstance().getDaoSession().getGroupDao().load("rgrp2001") != null);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("groupId", "rgrp2001")).setup().get();
        // The header settles at 3 once the member list has loaded.
        waitUntil(() -> text(info, R.id.tv_group_member_size).equals("全部群成员(3)"));
        return info;
    }

    private static String text(GroupInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private JsonObject group() {
        return api.store().find("groups", "id", "rgrp2001");
    }

    private void rename(GroupInfoActivity info, String name) {
        click(info, R.id.ll_group_name);
        // The dialog is added by a pending fragment transaction, and executing it now lets
        // findFragmentByTag see the dialog.
        info.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) info.getFragmentManager().findFragmentByTag("GroupCreatedFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.et_group_name)).setText(name);
        dialog.getDialog().findViewById(R.id.btn_submit).performClick();
        waitForNetwork();
    }

    @Test
    public void memberRenamesSetsAvatarTopAndMuteThenQuits() throws Exception {
        GroupInfoActivity info = openAs("zhangsan");
        assertEquals("退出", text(info, R.id.btn_group_quit));

        // A blank name is rejected, and the stored name stays as it was.
        rename(info, "  ");
        assertEquals("心内科病例讨论", group().get("name").getAsString());
        rename(info, "病例讨论组");
        assertEquals("病例讨论组", text(info, R.id.tv_group_name));
        // A valid rename reaches the view, the rong_groups record and the local GroupDao row.
        assertEquals("病例讨论组", api.store().find("rong_groups", "group_id", "rgrp2001").get("name").getAsString());
        assertEquals("病例讨论组", DbUtils.getInstance().getDaoSession().getGroupDao().load("rgrp2001").getName());

        // updateCallback on the groupAvatar field receives the uploaded address, and calling it
        // directly skips the image pick and upload.
        Field head = GroupInfoActivity.class.getDeclaredField("groupAvatar");
        head.setAccessible(true);
        Field callback = head.getType().getDeclaredField("updateCallback");
        callback.setAccessible(true);
        // what the avatar picker hands on once the picture is uploaded
        ((UpdateCallback<String>) callback.get(head.get(info))).onSuccess("http://127.0.0.1/upload/g1.png");
        waitForNetwork();
        assertEquals("http://127.0.0.1/upload/g1.png", group().get("avatar").getAsString());

        // One click of each switch turns it on, and both settings land in the group's conversation
        // state record.
        info.findViewById(R.id.sc_group_top).performClick();
        info.findViewById(R.id.sc_group_notification).performClick();
        waitForNetwork();
        JsonObject state = api.store().find("rong_conversation_states", "target_id", "rgrp2001");
        assertTrue(state.get("is_top").getAsBoolean());
        assertEquals("DO_NOT_DISTURB", state.get("notification_status").getAsString());

        quit(info);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        // Quitting removes the user from member_ids and deletes the local group row.
        assertFalse(group().getAsJsonArray("member_ids").contains(new JsonPrimitive("zhangsan")));
        assertNull(DbUtils.getInstance().getDaoSession().getGroupDao().load("rgrp2001"));
    }

    private static void quit(GroupInfoActivity info) {
        click(info, R.id.btn_group_quit);
        // The quit button opens a popup window, and its 退出 item confirms the quit.
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "退出").performClick();
        waitForNetwork();
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void creatorAddsThroughTheContactPickerAndDeletesTheGroup() {
        // the directory as the 通讯录 tab downloads it
        loginAs("lisi");
        // The directory must be in the local database before the picker can list departments, so
        // the contact tab is hosted first and the case waits for stored doctors.
        SectionBean hospital = ContactsTest.section("1", "yhgzz", "医护工作站");
        MessageDataEx.setCurrentTabPos(hospital.setCurrentTabPos(0));
        ContactsTest.host(ContactFragment.newInstance(hospital));
        ContactsTest.waitUntil(() -> DbUtils.getInstance().getDaoSession().getContactDoctorDao().count() > 0);
        GroupInfoActivity info = openAs("lisi");
        RecyclerView grid = info.findViewById(R.id.recycler_view);
        // The grid's last position is bound into a fresh holder and clicked, which opens the
        // contact picker without relying on laid-out children.
        RecyclerView.ViewHolder add = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(add, grid.getAdapter().getItemCount() - 1);
        add.itemView.performClick();
        Intent pick = nextStarted(info, ContactDeptListActivity.class);
        // The picker receives the group id and the current member count joined by a comma.
        assertEquals("rgrp2001,3", pick.getStringExtra("groupId"));
        // 心血管内科: 张伟, already a member, and 赵敏, who has no login
        ContactDeptListActivity picker = Robolectric.buildActivity(ContactDeptListActivity.class, pick).setup().get();
        // Selecting the whole department adds only one new member, taking the count from 3 to 4.
        ContactsTest.row(picker.findViewById(R.id.recycler_view), "心血管内科").findViewById(R.id.rbt_select).performClick();
        click(picker, R.id.tv_select_count);
        waitUntil(() -> text(info, R.id.tv_group_member_size).equals("全部群成员(4)"));
        assertTrue(group().getAsJsonArray("member_ids").contains(new JsonPrimitive("doc1004")));

        // For lisi, the creator, the button deletes the group rather than leaving it.
        assertEquals("删除并退出", text(info, R.id.btn_group_quit));
        quit(info);
        // The creator's quit removes the group from both the groups and rong_groups stores.
        assertNull(group());
        assertNull(api.store().find("rong_groups", "group_id", "rgrp2001"));
    }

    @Test
    public void quittingAGroupOneIsNoLongerInStillCleansUp() {
        GroupInfoActivity info = openAs("zhangsan");
        // The user is removed from the server group behind the screen's back, so the quit request
        // is made by a non-member.
        group().getAsJsonArray("member_ids").remove(new JsonPrimitive("zhangsan"));
        quit(info);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Even then the success toast shows and the local row is deleted.
        assertNull(DbUtils.getInstance().getDaoSession().getGroupDao().load("rgrp2001"));
    }
}
