package com.alleno.njch_hospital.module.session.action;

import android.content.Intent;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21 a colleague's card sent from the "+" tools: the contacts open to share, his page sends the card to the chat. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardActionTest extends ChatTest {

    @Test
    public void theCardPickedIsSentToTheChatItWasAskedFrom() {
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "名片");
        assertTrue(nextStarted(chat, ContactDeptListActivity.class).getBooleanExtra("is_share_to", false));

        // the doctor tapped in the department's list, as ContactDoctorListActivity opens his page
        ContactDoctor lisi = GsonUtils.fromJson("{\"username\":\"lisi\",\"id\":1002,\"name\":\"李娜\",\"dept_name\":\"心内科\"}", ContactDoctor.class);
        Intent intent = new Intent(chat, ContactInfoActivity.class).putExtra("doctor", lisi);
        ContactInfoActivity page = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        waitForNetwork();
        click(page, R.id.tv_contact_message);
        waitForNetwork();

        JsonArray messages = api.store().list("im_messages");
        JsonObject card = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("2001001", card.get("to").getAsString());
        assertEquals("custom", card.get("msg_type").getAsString());
        assertTrue(card.get("attach").getAsString(), card.get("attach").getAsString().contains("lisi"));
        assertEquals("2001001", nextStarted(page, TeamMessageActivity.class).getStringExtra("account"));
    }
}
