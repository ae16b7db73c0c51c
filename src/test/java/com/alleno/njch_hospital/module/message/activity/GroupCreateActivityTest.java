/*
 * Tests the group naming screen by starting it the way a member picker would, typing a name,
 * submitting, and then checking the im_teams store. started first sets the current section, then
 * uses a plain Activity to call GroupCreateActivity.start. It rebuilds the screen from the intent
 * that call launched, so the real member list extra reaches it.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The group naming screen (nothing in the app starts it), started with the members picked. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest extends ImTest {

    private GroupCreateActivity started(String... usernames) {
        MessageDataEx.setCurrentTabPos(GsonUtils.fromJson("{\"id\":\"1\",\"name\":\"医护工作站\"}", SectionBean.class));
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        GroupCreateActivity.start(picker, new ArrayList<>(Arrays.asList(usernames)));
        // start only records the intent, and building the activity from that intent runs the real
        // screen with the picked usernames.
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, nextStarted(picker, GroupCreateActivity.class)).setup().get();
        type(create, R.id.et_group_name, "夜班小组");
        click(create, R.id.btn_submit);
        // Submitting creates the team over the network, so the cases read the store or the toast
        // only after the network settles.
        waitForNetwork();
        return create;
    }

    @Test
    public void theNamedGroupOpensWithItsMembers() {
        // 周杰 of the directory, no login of his own
        GroupCreateActivity create = started("zhangsan", "doc1008");
        // The new team's id reaches the chat screen as its account extra and keys the im_teams
        // lookup.
        JsonObject team = api.store().find("im_teams", "tid", nextStarted(create, TeamMessageActivity.class).getStringExtra("account"));
        assertEquals("夜班小组", team.get("name").getAsString());
        // Members are stored in the order picked, with the creator included.
        assertEquals("[\"zhangsan\",\"doc1008\"]", team.get("members").toString());
    }

    @Test
    public void aGroupOfNoOneElseIsRefused() {
        int teams = api.store().list("im_teams").size();
        started("zhangsan");
        // A list holding only the creator is refused with a toast, and the team count in the store
        // stays the same.
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());
        assertEquals(teams, api.store().list("im_teams").size());
    }
}
