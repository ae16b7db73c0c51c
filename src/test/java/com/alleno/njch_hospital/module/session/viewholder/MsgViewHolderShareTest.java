package com.alleno.njch_hospital.module.session.viewholder;

import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J22 a share card received in a team chat shows as a card and opens its page when tapped. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderShareTest extends ChatTest {

    @Test
    public void aReceivedShareCardOpensItsLink() {
        cardArrives("doc1002", "2001001", "{\"type\":40,\"data\":{\"title\":\"胸痛中心诊疗规范\",\"desc\":\"2024 版\","
                + "\"imgUrl\":\"\",\"link\":\"http://127.0.0.1/front/doctor/#/article?id=88\"}}");
        TeamMessageActivity chat = openTeam("2001001");
        tapCard(chat, "胸痛中心诊疗规范");
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("http://127.0.0.1/front/doctor/#/article?id=88", page.getUrl());
    }
}
