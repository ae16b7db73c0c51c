/*
 * Robolectric tests drive the Rong conversation screen and check both its list rows and the
 * records kept in the message store under api.store(). Each case connects as a user and opens the
 * screen for a conversation type and target. It then acts through clicks, sends and incoming
 * messages injected with receive, and reads back what was stored. A stored message's content field
 * is itself a JSON string, so the cases parse it a second time to reach the sent fields.
 * pickAndSend drives the extension's plugin menu and answers the picker's request directly with
 * the chosen result.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.RongTest;
import com.alleno.txutils.util.AESCryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import io.rong.imkit.activity.FileListActivity;
import io.rong.imkit.model.FileInfo;

import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Rong conversation screen, opened by its rong:// link. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest extends RongTest {

    @Test
    public void privateChatShowsHistorySendsEncryptedAndReceives() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.PRIVATE, "lisi", "李娜");
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // The lisi conversation already holds two history rows, and the first row is the oldest
        // one shown.
        waitUntil(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("3床患者的检查结果出来了，麻烦看一下。"));

        JsonObject sent = send(chat, "收到，下午去看病人。");
        // The outer content is a JSON string, and its inner content field holds the text as sent,
        // which AESCryptUtils must turn back into the typed sentence.
        String stored = JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject().get("content").getAsString();
        assertEquals("收到，下午去看病人。", AESCryptUtils.decrypt(stored));
        // Checks that the stored form does not also carry the plaintext.
        assertTrue(!stored.contains("收到"));
        // The sent message shows as the third row, after the two history rows.
        waitUntil(() -> rows(list).size() == 3 && rows(list).get(2).contains("收到，下午去看病人。"));

        JsonObject text = new JsonObject();
        text.addProperty("content", "好的，谢谢");
        // Injects an RC:TxtMsg from lisi to zhangsan as if the server delivered it, and it must
        // appear as the fourth row.
        receive("PRIVATE", "lisi", "zhangsan", "RC:TxtMsg", text);
        waitUntil(() -> rows(list).size() == 4 && rows(list).get(3).contains("好的，谢谢"));

        // In a private chat the title bar's right icon opens the peer's contact card, which
        // carries a ContactDoctor parcel for lisi.
        click(chat, R.id.iv_right);
        Intent info = nextStarted(chat, ContactInfoActivity.class);
        assertEquals("lisi", ((ContactDoctor) info.getParcelableExtra("doctor")).getUsername());
    }

    @Test
    public void groupChatSendsWithSenderPushAndOpensGroupInfo() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.GROUP, "rgrp2001", "心内科病例讨论");
        JsonObject sent = send(chat, "我明天参加");
        // A group send carries push text prefixed with the sender's display name and a colon, and
        // zhangsan shows as 张伟.
        assertEquals("张伟: 我明天参加", sent.get("push_content").getAsString());

        click(chat, R.id.iv_right);
        // In a group chat the same icon opens GroupInfoActivity with the group id instead.
        assertEquals("rgrp2001", nextStarted(chat, GroupInfoActivity.class).getStringExtra("groupId"));
    }

    /** A picked image or file: the plugin's result, uploaded through the app's own upload, sent with the address it got. */
    private JsonObject pickAndSend(ConversationActivity chat, String plugin, Intent picked) {
        JsonArray messages = api.store().list("rong_messages");
        // Counting before the pick lets the wait below detect the one new record.
        int before = messages.size();
        withText(chat.getWindow().getDecorView(), "+").performClick();
        withText(chat.getWindow().getDecorView(), plugin).performClick();
        // The plugin starts its picker for a result, and replying to that request with RESULT_OK
        // and picked plays the user's choice.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The second supplier prints the store's messages if the wait times out.
        waitUntil(() -> messages.size() > before, messages::toString);
        // Returns the newest record's content, parsed from its JSON string.
        return JsonParser.parseString(messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString()).getAsJsonObject();
    }

    @Test
    public void imagesAndFilesAreUploadedByTheAppThenSent() throws Exception {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.PRIVATE, "lisi", "李娜");
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        JsonObject sent = pickAndSend(chat, "图片", new Intent().setData(Uri.fromFile(image)));
        // An imageUri starting with http shows that the app uploaded the local file and sent the
        // returned address in its place.
        assertTrue(sent.toString(), sent.get("imageUri").getAsString().startsWith("http"));

        File report = File.createTempFile("report", ".pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        // The file plugin hands back its selection as a HashSet of FileInfo under SELECTED_FILES.
        HashSet<FileInfo> files = new HashSet<>(Collections.singletonList(new FileInfo(report)));
        sent = pickAndSend(chat, "文件", new Intent().putExtra(FileListActivity.SELECTED_FILES, files));
        assertTrue(sent.toString(), sent.get("fileUrl").getAsString().startsWith("http"));
        // The sent file keeps the temp file's own name.
        assertEquals(report.getName(), sent.get("name").getAsString());
    }
}
