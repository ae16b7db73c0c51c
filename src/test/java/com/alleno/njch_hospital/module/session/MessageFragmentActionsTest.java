/*
 * Opens team chats through ChatTest and checks which "+" tools each team offers and where each
 * leads. Destinations include tiny apps in the H5 container, web pages in MDTWebActivity and a
 * toast for tools not yet built. They also include the feedback form and the location picker,
 * whose sent message opens the map. Which tools appear depends on the team opened.
 */
package com.alleno.njch_hospital.module.session;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.activity.FeedbackActivity;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.module.session.location.activity.LocationAmapActivity;
import com.alleno.njch_hospital.module.session.location.activity.NavigationAmapActivity;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "+" tools of a chat: the session's extra actions, then those of a patient's team of its section. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentActionsTest extends ChatTest {

    private static List<String> tools(TeamMessageActivity chat) {
        View bottom = chat.findViewById(R.id.messageActivityBottomLayout);
        // "+" is always tapped, so the panel must be closed on entry; texts are then collected
        // from the whole bottom bar.
        find(bottom, Button.class, "+").performClick();
        List<String> texts = texts(bottom);
        // Tool titles follow the send button's text; if "发送" is absent, indexOf gives -1, the
        // sublist starts at 0 and every text of the bar comes back.
        return texts.subList(texts.indexOf("发送") + 1, texts.size());
    }

    private static String page(Activity from) {
        // The page address travels inside the serializable HybridActivityParams rather than as a
        // plain string extra.
        return ((HybridActivityParams) nextStarted(from, MDTWebActivity.class).getSerializableExtra("activity_params")).getUrl();
    }

    /** The tiny app that the page link the tool opened starts in the container. */
    private static String tinyApp(Activity from) {
        // The tool first opens MDTWebActivity, and only when that screen is built does it start
        // H5Activity with the tiny app's address.
        Activity link = Robolectric.buildActivity(MDTWebActivity.class, nextStarted(from, MDTWebActivity.class)).setup().get();
        return nextStarted(link, H5Activity.class).getStringExtra("url");
    }

    @Test
    public void aPatientsChatOffersTheToolsOfItsSection() {
        assertEquals(Arrays.asList("相册", "名片", "患者", "检查", "用药", "宣教", "视频通话", "常用语", "加号", "处方", "位置", "问卷"),
                tools(openTeam("2001002")));
    }

    @Test
    public void aColleaguesTeamHasNoPatientTools() {
        // A colleagues' team lacks 常用语, 加号, 处方 and 问卷 but keeps the other eight in the same order.
        assertEquals(Arrays.asList("相册", "名片", "患者", "检查", "用药", "宣教", "视频通话", "位置"), tools(openTeam("2001001")));
    }

    @Test
    public void consultationAndPrescriptionOpenTheirTinyApps() {
        TeamMessageActivity chat = openTeam("2001002");
        plusAction(chat, "加号");
        // Both tools open pages of the same tiny app, each with query parameters for the chat's
        // patient.
        assertEquals("https://0000000000000002.tinyapp.example/index.html#/pages/plus/plus-list?conversation_id=501&patient_user_id=3001", tinyApp(chat));
        plusAction(chat, "处方");
        assertEquals("https://0000000000000002.tinyapp.example/index.html#/pages/index/index?user_id=3001&order_no=FZ202406110001", tinyApp(chat));
    }

    @Test
    public void guideAndQuestionnairesOpenTheirPagesAndUnbuiltToolsSaySo() {
        TeamMessageActivity chat = openTeam("2001004");
        plusAction(chat, "出院指导");
        assertEquals("https://hospital.example/front/doctor/#/registerGuide", page(chat));
        plusAction(chat, "问卷");
        assertEquals("https://hospital.example/front/doctor/#/questionaireList", page(chat));
        plusAction(chat, "用药");
        // 用药 is listed for this team but only shows the under-construction toast.
        assertEquals("功能建设中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTestAccountSendsFeedback() {
        // zhangsan's server record gets an employee id, and the login is repeated so the current
        // user carries it before the chat opens.
        api.store().find("users", "username", "zhangsan").addProperty("employee_id", "010318");
        loginAs("zhangsan");
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "随访");
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(chat, FeedbackActivity.class)).setup().get();
        type(form, R.id.etFeedbackContent, "消息提醒不及时");
        click(form, R.id.btCommit);
        // Submitting goes over the network, so the test waits for the form to close before reading
        // the toast.
        waitFor(form::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocationPickedIsSentAndItsMessageOpensTheMap() {
        // Location permissions are granted up front so the picker does not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "位置");
        // turned while picking: the screen made again still sends to the chat
        LocationAmapActivity picker = Robolectric.buildActivity(LocationAmapActivity.class, nextStarted(chat, LocationAmapActivity.class)).setup().recreate().get();
        // AMap has no device location on the JVM: the fix it would report
        AMapLocation fix = new AMapLocation("");
        // Only longitude and address are set; the send and the map check rely on nothing else.
        fix.setLongitude(118.78);
        fix.setAddress("中山路321号");
        picker.onLocationChanged(fix);
        find(picker.getWindow().getDecorView(), Button.class, "发送").performClick();
        waitForNetwork();
        // The stored location message is addressed to the chat the picker came from, even after
        // the recreate.
        assertEquals("2001001", api.store().find("im_messages", "msg_type", "location").get("to").getAsString());
        tapCard(chat, "[位置] 中山路321号");
        // The card, found by its text, hands the longitude to the navigation screen; delta 0
        // requires an exact match.
        assertEquals(118.78, nextStarted(chat, NavigationAmapActivity.class).getDoubleExtra("longitude", 0), 0);
    }
}
