package com.alleno.njch_hospital.module.session;

import android.view.View;
import android.widget.Button;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J20, J21 the "+" tools of a chat: the session's extra actions, then those of a patient's team of its section. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentActionsTest extends ChatTest {

    private static List<String> tools(TeamMessageActivity chat) {
        View bottom = chat.findViewById(R.id.messageActivityBottomLayout);
        find(bottom, Button.class, "+").performClick();
        List<String> texts = texts(bottom);
        return texts.subList(texts.indexOf("发送") + 1, texts.size());
    }

    @Test
    public void aPatientsChatOffersTheToolsOfItsSection() {
        assertEquals(Arrays.asList("相册", "名片", "患者", "检查", "用药", "宣教", "视频通话", "常用语", "加号", "处方", "问卷"), tools(openTeam("2001002")));
    }

    @Test
    public void aColleaguesTeamHasNoPatientTools() {
        assertEquals(Arrays.asList("相册", "名片", "患者", "检查", "用药", "宣教", "视频通话"), tools(openTeam("2001001")));
    }

    @Test
    public void questionnairesOpenTheirPageAndUnbuiltToolsSaySo() {
        TeamMessageActivity chat = openTeam("2001002");
        plusAction(chat, "问卷");
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/front/doctor/#/questionaireList", page.getUrl());
        plusAction(chat, "用药");
        assertEquals("功能建设中，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
