/*
 * Tests system notices in three places: the SYSTEM conversation's card list, the web page a card
 * opens, and MessageDetailActivity built straight from an imdetail extra. A notice's extra is a
 * JSON string with title, type and tpl. For a card, tpl is the page the card opens; for the detail
 * screen, it names the page its WebView loads from the app's assets. When extra is not JSON, the
 * card hides its title and the detail screen shows its empty-state text.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.RongTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System notices: the SYSTEM conversation's cards, a notice's page, and the message detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends RongTest {

    @Test
    public void systemConversationShowsNoticesOpensTheirPageAndMarksThem() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.SYSTEM, "sys_notice", "系统通知");
        // A system conversation hides the input extension, so nothing can be typed or sent.
        assertEquals(View.GONE, find(chat.getWindow().getDecorView(), RongExtension.class).getVisibility());
        JsonObject notice = new JsonObject();
        notice.addProperty("content", "3床血钾 6.8 mmol/L");
        notice.addProperty("extra", "{\"title\":\"危急值\",\"type\":\"检验危急值\",\"tpl\":\"https://lis.example/critical?id=9\"}");
        // receive returns the stored record, and its message_id is used to look the message up
        // later.
        int id = receive("SYSTEM", "sys_notice", "zhangsan", "RC:TxtMsg", notice).get("message_id").getAsInt();
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> rows(list).size() == 2, () -> rows(list));
        // The first row is a notice already in the store, and its card is not enabled.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("会诊通知 您有一条新的会诊申请待处理。"));
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.cv_item_list_notification).isEnabled());

        View card = list.getAdapter().getView(1, null, list).findViewById(R.id.cv_item_list_notification);
        // Clicking the new card opens the web screen with the extra's tpl as the page URL.
        card.performClick();
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://lis.example/critical?id=9", page.getUrl());
        // Opening the notice marks it, so the server record gains an extras object.
        waitUntil(() -> api.store().find("rong_messages", "message_id", "" + id).has("extras"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.cv_item_list_notification).performLongClick();
        // A long press shows a dialog, and its first item sets this user's entry in extras to 2.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitForNetwork();
        assertEquals("2", api.store().find("rong_messages", "message_id", "" + id).getAsJsonObject("extras").get("zhangsan").getAsString());
    }

    @Test
    public void aNoticeWhoseExtraIsNotJsonShowsWithoutTitleAndItsDetailWithoutData() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.SYSTEM, "sys_notice", "系统通知");
        JsonObject notice = new JsonObject();
        notice.addProperty("content", "今晚停电检修");
        notice.addProperty("extra", "停电");
        receive("SYSTEM", "sys_notice", "zhangsan", "RC:TxtMsg", notice);
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> rows(list).size() == 2, () -> rows(list));
        // With no JSON there is no title, so the title view is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_imTitle).getVisibility());

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("imdetail", "停电")).setup().get();
        // The same non-JSON extra leaves the detail screen with only its empty-state text.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void detailShowsTheAssetTemplateAndOpensThePatient() throws Exception {
        // The inner extra carries the inpatient number as an escaped JSON string inside the outer
        // JSON.
        String extra = "{\"title\":\"会诊申请\",\"type\":\"会诊通知\",\"tpl\":\"jsbridge.html\",\"extra\":\"{\\\"inpatient_seq\\\":\\\"ZY001234\\\"}\"}";
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("imdetail", extra)).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("会诊申请"));
        WebView web = detail.findViewById(R.id.web_message_detail);
        // A tpl with no scheme is loaded from the app's assets.
        assertEquals("file:///android_asset/jsbridge.html", shadowOf(web).getLastLoadedUrl());

        ((MessageDetailActivity.JSInteractive) shadowOf(web).getJavascriptInterface("client")).toPatientDetail("ZY001234");
        HybridActivityParams page = (HybridActivityParams) nextStarted(detail, MDTWebActivity.class).getSerializableExtra("activity_params");
        // The patient page URL ends with the inpatient number as its sn parameter.
        assertEquals("https://patient-portal.example/front/patientlist/#/patientHome?sn=ZY001234", page.getUrl());

        MessageDetailActivity missing = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("imdetail", extra.replace("jsbridge.html", "none.html"))).setup().get();
        assertTrue(texts(missing.getWindow().getDecorView()).contains("暂无数据"));
    }
}
