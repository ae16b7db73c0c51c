/*
 * Runs the team chat activity against the stub store reached through api.store(), checking both
 * what the views show and the rows the store keeps. Helpers type into and send from the bottom
 * panel, open the title bar's "more" popup and read its texts, and parse a team's ext_server
 * string down to its conversation object. Each test opens a team by id, acts through views, waits
 * for the network and then asserts. 2001001 is a plain group. 2001002 is a consultation with 18
 * questions left. 2001003 is a consultation with no questions left, since giving 3 leaves exactly
 * 3.
 */
package com.alleno.njch_hospital.module.session.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.activity.HistoryTeamMessageActivity;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.txutils.config.TxRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team chat: send a text, end a consultation, give questions, the record route; its roaming history. */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageActivityTest extends ChatTest {

    /** The input panel's text box, null while the panel is hidden. */
    private static EditText input(TeamMessageActivity chat) {
        return find(chat.findViewById(R.id.messageActivityBottomLayout), EditText.class, null);
    }

    private static void send(TeamMessageActivity chat, String text) {
        // input returns null while the panel is hidden, so sending from a chat without a panel
        // throws a NullPointerException here.
        input(chat).setText(text);
        find(chat.findViewById(R.id.messageActivityBottomLayout), Button.class, "发送").performClick();
        // Waiting lets the API call finish before callers read the store or toasts.
        waitForNetwork();
    }

    private static JsonObject conversation(JsonObject team) {
        // ext_server is a JSON document stored as a string, so it is parsed again. If data or
        // conversation is absent, getAsJsonObject returns null and the chain throws.
        return JsonParser.parseString(team.get("ext_server").getAsString()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("conversation");
    }

    /** The texts of the menu that the title bar's "more" button pops up. */
    private static List<String> more(TeamMessageActivity chat) {
        // Each call pops a fresh menu, and getLatestPopupWindow picks that one. Callers that click
        // menu items afterwards therefore act on the popup just read.
        click(chat, R.id.iv_right);
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    @Test
    public void textSentInATeamShowsInTheChatAndIsStored() {
        TeamMessageActivity chat = openTeam("2001001");
        assertEquals("心内科讨论组(3人)", chat.getTitle().toString());
        send(chat, "明早交班我来主持");

        // The stored row proves the text went through the API, with the doctor as sender and the
        // team id as receiver.
        JsonObject sent = api.store().find("im_messages", "content", "明早交班我来主持");
        assertEquals("zhangsan", sent.get("from").getAsString());
        assertEquals("2001001", sent.get("to").getAsString());
        assertTrue(texts(find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class, null)).contains("明早交班我来主持"));
        // The box is emptied once the message is sent.
        assertEquals("", input(chat).getText().toString());
    }

    @Test
    public void aDoctorNoLongerInTheTeamCannotSend() {
        // Editing the store is not enough on its own. The wait polls the local team provider until
        // the team is gone or no longer counted as the doctor's, so the chat opens with the new
        // membership.
        api.store().find("im_teams", "tid", "2001001").getAsJsonArray("members").remove(new JsonPrimitive("zhangsan"));
        waitFor(() -> NimUIKit.getTeamProvider().getTeamById("2001001") == null || !NimUIKit.getTeamProvider().getTeamById("2001001").isMyTeam());
        TeamMessageActivity chat = openTeam("2001001");
        send(chat, "还有人吗");
        assertEquals("当前不允许发送消息", ShadowToast.getTextOfLatestToast());
        // find gives null when no row matches, so the refused text never reached the store.
        assertEquals(null, api.store().find("im_messages", "content", "还有人吗"));
        // The refused message still shows in the list, marked as unsendable.
        assertTrue(texts(find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class, null)).contains("该消息无法发送"));
    }

    @Test
    public void aDraftIsKeptForItsSessionOnly() {
        // A controller is used so the first chat can be paused, stopped and destroyed, which is
        // where the draft is kept. Reopening the same team shows it, while another team starts
        // empty.
        ActivityController<TeamMessageActivity> first = Robolectric.buildActivity(TeamMessageActivity.class,
                new Intent().putExtra("account", "2001001")).setup();
        input(first.get()).setText("未写完的话");
        first.pause().stop().destroy();
        assertEquals("未写完的话", input(openTeam("2001001")).getText().toString());
        assertEquals("", input(openTeam("2001002")).getText().toString());
    }

    @Test
    public void endingAConsultationClosesIt() {
        TeamMessageActivity chat = openTeam("2001002");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_patient_tab).getVisibility());
        assertEquals("患者还剩余18次提问", ((TextView) chat.findViewById(R.id.invalid_team_text)).getText().toString());
        // The order matters, because child 0 clicked next is "结束复诊".
        assertEquals(Arrays.asList("结束复诊", "备注"), more(chat));
        ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_menu))
                .getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
        assertEquals("结束成功", ShadowToast.getTextOfLatestToast());
        // status 1 is what the store holds for the closed conversation.
        assertEquals(1, conversation(api.store().find("im_teams", "tid", "2001002")).get("status").getAsInt());
        assertEquals(View.GONE, chat.findViewById(R.id.invalid_team_tip).getVisibility());

        // the closed consultation reaches the chat with the next IM sync: the patient can only be left a word
        waitFor(() -> chat.findViewById(R.id.btn_patient_bye_words).isShown());
        assertEquals("本次复诊已结束，您可以给患者留言", ((TextView) chat.findViewById(R.id.tv_text_hint)).getText().toString());
        // Once the consultation is closed, the input panel is removed and only the leave-a-word
        // button remains.
        assertEquals("no input panel", null, input(chat));
    }

    @Test
    public void endingAConsultationClosedElsewhereShowsTheServersAnswer() {
        TeamMessageActivity chat = openTeam("2001002");
        JsonObject team = api.store().find("im_teams", "tid", "2001002");
        // The store is switched to closed behind the open chat, which still shows it open. The
        // replace only matches the exact "\"status\": 0" spacing. Ending it then gets the server's
        // refusal, which is shown as the toast.
        team.addProperty("ext_server", team.get("ext_server").getAsString().replace("\"status\": 0", "\"status\": 1"));
        more(chat);
        ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_menu))
                .getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
        assertEquals("本次咨询已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givingQuestionsRefillsAUsedUpQuota() {
        TeamMessageActivity chat = openTeam("2001003");
        // The give button appears only after the chat has loaded the empty quota, hence the poll.
        waitFor(() -> chat.findViewById(R.id.btn_give_patient_msg).isShown());
        chat.findViewById(R.id.btn_give_patient_msg).performClick();
        waitForNetwork();
        Dialog give = ShadowDialog.getLatestDialog();
        // Confirming before choosing a plan only toasts "请选择" and leaves the dialog open.
        give.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        RecyclerView plans = give.findViewById(R.id.rcv);
        // Row 0 carries two texts, the count and its description.
        assertEquals(Arrays.asList("3 次", "赠送3次提问"), texts(plans.getChildAt(0)));
        plans.getChildAt(0).performClick();
        give.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, conversation(api.store().find("im_teams", "tid", "2001003")).get("left_message_num").getAsInt());
        // A refilled quota brings the input panel back.
        assertTrue(input(chat) != null);
    }

    @Test
    public void recordRouteOpensTheTeamInRecordModeAndItsHistory() {
        // A bare activity is the starting page. The route's started intent is taken from it and
        // used to build the chat.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("account", "2001002");
        TxRouter.open(TxRouter.TeamMessageActivity, params);
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class, nextStarted(page, TeamMessageActivity.class)).setup().get();
        waitForNetwork();
        // Record mode swaps "结束复诊" for "漫游记录".
        assertEquals(Arrays.asList("漫游记录", "备注"), more(chat));

        // the roaming record: the team's messages, read only
        View item = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, "漫游记录");
        // The menu's label is not itself clickable, so the loop climbs to the ancestor holding the
        // click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        HistoryTeamMessageActivity history = Robolectric.buildActivity(HistoryTeamMessageActivity.class,
                nextStarted(chat, HistoryTeamMessageActivity.class)).setup().get();
        waitFor(() -> texts(history.findViewById(R.id.message_fragment_container)).contains("张医生您好，我这两天血压还是偏高，需要调整用药吗？"));
        // No EditText anywhere in the history window means it is read only.
        assertEquals(null, find(history.getWindow().getDecorView(), EditText.class, null));
    }
}
