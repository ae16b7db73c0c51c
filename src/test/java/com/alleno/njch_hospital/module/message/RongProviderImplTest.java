/*
 * Robolectric tests of RongProviderImpl working with the Rong kit, after RongTest has reset the
 * kit's singletons and connected a doctor. User and group info start out missing and are filled in
 * asynchronously. Group notification messages change the local greenDAO Group row. Taps on a
 * received link and on a sender's portrait open the web page and the contact screen. Messages
 * reach the app only by being added to the store's rong_messages list through receive, so every
 * effect is awaited with waitUntil instead of being checked at once.
 */
package com.alleno.njch_hospital.module.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.activity.ConversationActivity;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** User and group info for the kit, group notifications, link and portrait taps. */
@RunWith(RobolectricTestRunner.class)
public class RongProviderImplTest extends RongTest {

    @Test
    public void userAndGroupInfoComeFromTheServerThenFromTheLocalDb() {
        connectAs("zhangsan");
        RongUserInfoManager kit = RongUserInfoManager.getInstance();
        // The first lookup is empty because the info is fetched asynchronously, and waitUntil
        // polls until the kit's cache holds it.
        assertNull(kit.getUserInfo("lisi"));
        waitUntil(() -> kit.getUserInfo("lisi") != null);
        assertEquals("李娜", kit.getUserInfo("lisi").getName());
        // The provider's own lookup returns the name followed by a space and more text, while the
        // kit's cache holds the name alone.
        assertEquals("李娜 呼吸内科", RongProviderImpl.getInstance().getUserInfo("lisi").getName());

        assertNull(kit.getGroupInfo("rgrp2001"));
        waitUntil(() -> kit.getGroupInfo("rgrp2001") != null);
        assertEquals("心内科病例讨论", kit.getGroupInfo("rgrp2001").getName());
        // Fetching the group also saves a local row, and the test reads its creator from that row.
        assertEquals("lisi", DbUtils.getInstance().getDaoSession().getGroupDao().load("rgrp2001").getCreator_user_id());
    }

    /**
     * The data goes in as a JSON string inside content, not as a nested object. The message is
     * sent by lisi to group rgrp2001.
     */
    private void notice(String operation, JsonObject data) {
        JsonObject content = new JsonObject();
        content.addProperty("operatorUserId", "lisi");
        content.addProperty("operation", operation);
        content.addProperty("data", data.toString());
        receive("GROUP", "lisi", "rgrp2001", "RC:GrpNtf", content);
    }

    /**
     * Ids and display names are one-element arrays whose positions match each other.
     */
    private static JsonObject users(String id, String name) {
        JsonObject data = new JsonObject();
        data.add("targetUserIds", new Gson().toJsonTree(Arrays.asList(id)));
        data.add("targetUserDisplayNames", new Gson().toJsonTree(Arrays.asList(name)));
        return data;
    }

    @Test
    public void groupNotificationsChangeTheLocalGroup() {
        connectAs("zhangsan");
        GroupDao groups = DbUtils.getInstance().getDaoSession().getGroupDao();
        // Member ids and names are stored as JSON array text, index-aligned: zhangsan/张伟, lisi/李娜.
        groups.insert(new Group("rgrp2001", "心内科病例讨论", "", "lisi",
                GsonUtils.toJson(Arrays.asList("zhangsan", "lisi")), GsonUtils.toJson(Arrays.asList("张伟", "李娜"))));

        // Worked example: Add makes the names [张伟, 李娜, 王强]. Quit for lisi then drops the name at
        // lisi's position, which leaves [张伟, 王强].
        notice("Add", users("wangwu", "王强"));
        waitUntil(() -> groups.load("rgrp2001").getMemberIds().contains("wangwu"));
        notice("Quit", users("lisi", "李娜"));
        waitUntil(() -> !groups.load("rgrp2001").getMemberIds().contains("lisi"));
        assertEquals("[\"张伟\",\"王强\"]", groups.load("rgrp2001").getMemberNames());
        JsonObject rename = new JsonObject();
        rename.addProperty("targetGroupName", "病例讨论（新）");
        notice("Rename", rename);
        waitUntil(() -> "病例讨论（新）".equals(groups.load("rgrp2001").getName()));

        // Dismiss removes both the row and every group conversation, and each effect is awaited
        // separately.
        notice("Dismiss", new JsonObject());
        waitUntil(() -> groups.load("rgrp2001") == null);
        waitUntil(() -> RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).isEmpty());
    }

    @Test
    public void aLinkOpensTheWebPageAndAPortraitTheContact() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.PRIVATE, "lisi", "李娜");
        JsonObject text = new JsonObject();
        text.addProperty("content", "报告见 HTTPS://reports.example/r/1");
        receive("PRIVATE", "lisi", "zhangsan", "RC:TxtMsg", text);
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // When the wait times out, the rows supplier puts the drawn row texts into the failure
        // message.
        waitUntil(() -> rows(list).size() == 3, () -> rows(list));

        // The third row, the received message, is drawn fresh from the adapter so that its views
        // can be clicked.
        View row = list.getAdapter().getView(2, null, list);
        withText(row, "报告见 HTTPS://reports.example/r/1").performClick();
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://reports.example/r/1", page.getUrl());

        // The portrait in the same row opens the sender's contact screen with a PRIVATE
        // conversation type.
        find(row, AsyncImageView.class).performClick();
        Intent contact = nextStarted(chat, ContactInfoActivity.class);
        assertEquals("lisi", ((UserInfo) contact.getParcelableExtra("userInfo")).getUserId());
        assertEquals(Conversation.ConversationType.PRIVATE.getValue(), contact.getIntExtra("conversationType", 0));
    }
}
