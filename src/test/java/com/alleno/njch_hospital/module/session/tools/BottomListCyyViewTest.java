/*
 * Covers the common-phrase panel opened from the "+" actions in a patient chat. phrases() opens
 * the panel and returns it. add() taps the panel title to open the add dialog, types and confirms.
 * storedOf() reads back, in store order, the replies kept under one user id in the stub store's
 * "phrases" list. Tests compare what the panel shows with those stored rows.
 */
package com.alleno.njch_hospital.module.session.tools;

import android.app.Dialog;
import android.widget.EditText;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The common phrases under "+" in a patient's chat: templates, your own, add one, insert one. */
@RunWith(RobolectricTestRunner.class)
public class BottomListCyyViewTest extends ChatTest {

    private static BottomListCyyView phrases(TeamMessageActivity chat) {
        plusAction(chat, "常用语");
        return find(chat.findViewById(R.id.messageActivityBottomLayout), BottomListCyyView.class, null);
    }

    private static void add(BottomListCyyView view, String phrase) {
        // The panel title is what opens the add dialog.
        view.findViewById(R.id.tv_bottom_pop_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_back_reason)).setText(phrase);
        dialog.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
    }

    private List<String> storedOf(int userId) {
        List<String> replies = new ArrayList<>();
        // Rows are kept in the store list's order, so assertions on order hold. For example, a new
        // phrase appended after an existing one comes second.
        for (JsonElement phrase : api.store().list("phrases")) {
            if (phrase.getAsJsonObject().get("user_id").getAsInt() == userId) {
                replies.add(phrase.getAsJsonObject().get("reply").getAsString());
            }
        }
        return replies;
    }

    @Test
    public void ownPhraseAddedIsKeptAndATapInsertsIt() {
        TeamMessageActivity chat = openTeam("2001002");
        BottomListCyyView view = phrases(chat);
        // subList(1, 4) takes texts 1 to 3: the two tab labels, then the doctor's one stored
        // phrase.
        assertEquals(Arrays.asList("自定义", "模板", "按时服药，一周后复诊。"), texts(view).subList(1, 4));
        // Switching to templates loads them over the network before they are read.
        view.findViewById(R.id.tv_cyy).performClick();
        waitForNetwork();
        assertTrue(texts(view).toString(), texts(view).containsAll(Arrays.asList("您好，请问有什么可以帮您？", "请上传近期的检查报告。")));
        // Only templates meant for this doctor are listed.
        assertTrue(!texts(view).contains("同学你好，请描述一下症状。"));

        view.findViewById(R.id.tv_zdy).performClick();
        add(view, "化验结果出来后发给我");
        // 1001 is the user id whose phrase was already stored, so the new one is appended after
        // it.
        assertEquals(Arrays.asList("按时服药，一周后复诊。", "化验结果出来后发给我"), storedOf(1001));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(view);
        assertEquals("化验结果出来后发给我", shown.get(shown.size() - 1));
    }

    @Test
    public void anEmptyPhraseIsNotAdded() {
        BottomListCyyView view = phrases(openTeam("2001002"));
        // Text made only of spaces counts as empty. It is refused with a toast and nothing reaches
        // the store.
        add(view, "   ");
        assertEquals("请输入常用语", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("按时服药，一周后复诊。"), storedOf(1001));
    }
}
