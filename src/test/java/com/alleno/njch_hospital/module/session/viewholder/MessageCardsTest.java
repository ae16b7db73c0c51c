/*
 * Checks how cards arriving in team chats are drawn and what tapping them starts. cardArrives
 * posts a message from a sender into a team, with a JSON body of a numeric type and a data
 * payload. tapped() posts one into the already open chat, waits until its text shows, taps it and
 * returns the next started intent or null. page() reads the opened URL from either the hybrid
 * params or the router string.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.txutils.util.AESCryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cards received in a team chat show as cards and react to taps. */
@RunWith(RobolectricTestRunner.class)
public class MessageCardsTest extends ChatTest {

    /**
     * Base of the doctor-side web pages that the expected URLs are built on.
     */
    private static final String H5 = "https://hospital.example/front/doctor/#/";
    private static final String PATIENT = "{\"name\":\"王小明\",\"hosNo\":\"ZY001234\",\"diagnosis\":\"冠心病\"}";

    /**
     * Only the test using tapped sets this field, because the waitFor lambda and tapCard read it.
     * Calling tapped before it is set throws.
     */
    private TeamMessageActivity chat;

    private static String extra(String json) {
        // A JsonPrimitive prints as a quoted, escaped string, so the payload nests as text. For
        // example, {"a":1} becomes {"extra":"{\"a\":1}"}.
        return "{\"extra\":" + new JsonPrimitive(json) + "}";
    }

    /** lisi's card (type, data) arrives in the open chat showing the text given and is tapped: what it starts, if anything. */
    private Intent tapped(int type, String data, String shown) {
        cardArrives("lisi", "2001001", "{\"type\":" + type + ",\"data\":" + data + "}");
        waitFor(() -> texts(chat.findViewById(R.id.message_fragment_container)).contains(shown));
        tapCard(chat, shown);
        // The next started intent is taken off the queue, or null when the tap started nothing,
        // which the call and tip checks rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String page(Intent opened) {
        HybridActivityParams params = (HybridActivityParams) opened.getSerializableExtra("activity_params");
        // Web pages carry HybridActivityParams, while routed pages carry only a router_param
        // string. Missing params therefore fall back to that string.
        return params != null ? params.getUrl() : opened.getStringExtra("router_param");
    }


    @Test
    public void aReceivedShareCardOpensItsLink() {
        // The card is stored before the chat opens, so it comes in with the loaded messages
        // instead of live.
        cardArrives("lisi", "2001001", "{\"type\":40,\"data\":{\"title\":\"胸痛中心诊疗规范\",\"desc\":\"2024 版\","
                + "\"imgUrl\":\"\",\"link\":\"http://127.0.0.1/front/doctor/#/article?id=88\"}}");
        TeamMessageActivity chat = openTeam("2001001");
        tapCard(chat, "胸痛中心诊疗规范");
        assertEquals("http://127.0.0.1/front/doctor/#/article?id=88", page(nextStarted(chat, MDTWebActivity.class)));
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

    @Test
    public void patientFormAndNoticeCardsOpenTheirPagesRecordsAndTipsShowPicturesOpenFullScreen() {
        chat = openTeam("2001001");
        // An encrypted list with one patient opens that patient's home page by hosNo. With two
        // patients, the card reads "2个患者" and opens the list activity instead.
        assertEquals("https://patients.example/front/patientlist/#/patientHome?sn=ZY001234",
                page(tapped(30, extra(AESCryptUtils.encrypt("[" + PATIENT + "]")), "冠心病")));
        assertEquals(SimplePatientListActivity.class.getName(),
                tapped(30, extra(AESCryptUtils.encrypt("[" + PATIENT + "," + PATIENT + "]")), "2个患者").getComponent().getClassName());
        assertEquals(H5 + "questionaire?id=12", page(tapped(31, extra("{\"content\":\"术后随访\",\"url\":\"" + H5 + "questionaire?id=12\"}"), "术后随访")));
        assertEquals(H5 + "register?id=9", page(tapped(34,
                extra("{\"content\":\"{\\\"deptName\\\":\\\"心内科门诊\\\",\\\"regFee\\\":12}\",\"url\":\"" + H5 + "register?id=9\"}"), "心内科门诊")));
        assertEquals(H5 + "report?id=5", page(tapped(10, "{\"title\":\"检验报告已出\",\"tpl\":\"" + H5 + "report?id=5\"}", "检验报告已出")));
        // The notice tap also leaves the mask over the chat visible.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_mask).getVisibility());
        // Call records and tip messages start nothing when tapped.
        assertNull(tapped(50, extra("{\"avchatType\":1,\"status\":\"2\"}"), "【通话拒绝】"));
        assertNull(tapped(12, "{\"text\":\"李娜邀请王强加入了群聊\"}", "李娜邀请王强加入了群聊"));

        // a picture as the IM server keeps it
        RecyclerView list = find(chat.findViewById(R.id.message_fragment_container), RecyclerView.class, null);
        // The count is taken first so the wait can look for exactly one new item.
        int shown = list.getAdapter().getItemCount();
        cardArrives("lisi", "2001001", "{\"url\":\"\",\"name\":\"ecg.jpg\"}");
        JsonArray messages = api.store().list("im_messages");
        // The newest stored message is retyped to an image in the store, so the client picks it up
        // as a picture on its next sync.
        messages.get(messages.size() - 1).getAsJsonObject().addProperty("msg_type", "image");
        waitFor(() -> list.getAdapter().getItemCount() == shown + 1);
        // The FrameLayout in the last row is the picture area whose tap opens the full-screen
        // viewer.
        find(list.getChildAt(list.getChildCount() - 1), FrameLayout.class, null).performClick();
        nextStarted(chat, WatchMessagePictureActivity.class);
    }
}
