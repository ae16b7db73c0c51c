package com.alleno.njch_hospital.module.session.viewholder;

import android.content.Intent;

import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22 cards received in a team chat show as cards and react to taps. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderShareTest extends ChatTest {

    @Test
    public void aReceivedShareCardOpensItsLink() {
        cardArrives("lisi", "2001001", "{\"type\":40,\"data\":{\"title\":\"胸痛中心诊疗规范\",\"desc\":\"2024 版\","
                + "\"imgUrl\":\"\",\"link\":\"http://127.0.0.1/front/doctor/#/article?id=88\"}}");
        TeamMessageActivity chat = openTeam("2001001");
        tapCard(chat, "胸痛中心诊疗规范");
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("http://127.0.0.1/front/doctor/#/article?id=88", page.getUrl());
    }

    @Test
    public void aColleaguesCardOpensHisPage() {
        cardArrives("lisi", "2001001", "{\"type\":33,\"data\":{\"content\":\"[名片]王强\","
                + "\"extra\":\"{\\\"userName\\\":\\\"wangwu\\\",\\\"name\\\":\\\"王强\\\",\\\"deptName\\\":\\\"心内科\\\"}\"}}");
        TeamMessageActivity chat = openTeam("2001001");
        tapCard(chat, "心内科");
        Intent page = nextStarted(chat, ContactInfoActivity.class);
        assertEquals("wangwu", page.getStringExtra("username"));
        assertTrue(page.getBooleanExtra("fromCard", false));
    }
}
