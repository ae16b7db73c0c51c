/*
 * Drives a video call from a team chat from start to end under Robolectric. The setup logs the
 * doctor in, opens the team chat and logs the app into the video socket. It also connects a second
 * XKSocket as the patient's phone, which records each call request and room info it receives. Each
 * test places the call through the chat's "+" menu, which opens the waiting dialog, then has the
 * patient answer, refuse or stay silent, or posts Home's events. It then checks the screens
 * started, whether the dialog finishes, and the records, reminders, status and IM notifications in
 * the api store. Dialog controllers are kept so the @After can destroy them before the patient
 * socket and the status heartbeat are stopped.
 */
package com.alleno.njch_hospital.module.common_video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.module.common_video.activity.CommonVideoDialogActivity;
import com.alleno.njch_hospital.module.common_video.service.VideoController;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.video.TRTCMainActivity;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.util.GsonUtils;
import com.cyvofen.xksocket.XKSocket;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoCallResponse;
import com.cyvofen.xksocket.bean.VideoInfoBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From a patient's consultation chat: the doctor calls the patient's phone (a second socket connection). */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends AppTest {
    /**
     * Team id used both to start the session and to match the stored call record (group_id) and
     * chat messages ("to").
     */
    private static final String TEAM = "2001002";
    /**
     * Device token the patient socket logs in with; patientAnswers sends it back as the answering
     * device.
     */
    private static final String PATIENT_DEVICE = "7d2f0c5e9a4b4c1e8f3a6b2d0e9c1a57";

    private Activity chat;
    /**
     * A connection separate from the XKVideoServLib singleton, so the test can act as the called
     * phone.
     */
    private final XKSocket patientPhone = new XKSocket();
    /**
     * Filled by the patient socket's onVideoCall callback; patientAnswers needs at least one
     * entry, as it replies to the first request's device token.
     */
    private final List<VideoCallRequest> rung = new ArrayList<>();
    /**
     * Room infos the patient side receives once a call is accepted.
     */
    private final List<VideoInfoBean> rooms = new ArrayList<>();
    /**
     * Dialog controllers opened by callFromChat, destroyed in hangUp.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void chatAfterVideoLogin() {
        // The singleton connection and the sign flag are reset first, so the assertion on
        // loginWithSign in the accepted-call test shows this setup's login set it.
        XKVideoServLib.getInstance().disconnect();
        CommonVideoTools.loginWithSign = false;
        loginAs("zhangsan");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // NIM is connected and the network drained before the team session is started, and the
        // chat screen is built from the intent that call started.
        IMTools.connectNIM(start, false);
        waitForNetwork();
        SessionHelper.startTeamSession(start, TEAM);
        chat = Robolectric.buildActivity(TeamMessageActivity.class, nextStarted(start, TeamMessageActivity.class)).setup().get();
        // what Home does: its base class binds the video controller, initJsVideo logs into the video socket
        VideoController.getInstance(chat).setContext(chat);
        // The app's video socket is initialised and logged in on the chat activity, as Home would
        // do, after the controller has been given the chat as context.
        XKVideoServLib.getInstance().initWithAppId(chat, "YOUR_APP_ID", "http://video.videoservice.example:9998");
        CommonVideoTools.commonVideoLogin(chat);
        waitForNetwork();

        patientPhone.connect("http://video.videoservice.example:9998", null);
        // Lets posted main-thread work from the connect run before the patient login is sent.
        ShadowLooper.idleMainLooper();
        DeviceBean device = new DeviceBean();
        device.setDeviceToken(PATIENT_DEVICE);
        device.setSign("patient-sign");
        patientPhone.login(device, null);
        // Listeners are added only after login; requests arriving earlier would not be recorded.
        patientPhone.onVideoCall(rung::add);
        patientPhone.onVideoInfo(rooms::add);
    }

    @After
    public void hangUp() {
        for (ActivityController<?> controller : opened) {
            // Destroying each opened dialog ends its timers before the next test runs.
            controller.destroy();
        }
        patientPhone.disconnect();
        CommonVideoTools.stopVideoStatusHeartbeat();
    }

    private CommonVideoDialogActivity callFromChat() {
        View root = chat.getWindow().getDecorView();
        // Opens the chat's action panel so the video action becomes findable.
        find(root, "+").performClick();
        ((View) find(root, "视频通话").getParent()).performClick();
        // Network work is drained first, so the dialog's intent has been started before
        // nextStarted looks for it.
        waitForNetwork();
        ActivityController<CommonVideoDialogActivity> dialog = Robolectric.buildActivity(CommonVideoDialogActivity.class,
                nextStarted(chat, CommonVideoDialogActivity.class)).setup();
        opened.add(dialog);
        // A second drain lets the dialog send its invitation, so the patient's rung list is filled
        // when this returns.
        waitForNetwork();
        return dialog.get();
    }

    /**
     * Replies from the patient device to the caller's device; the tests use code "0" to accept and
     * "3001" to refuse.
     */
    private void patientAnswers(String code) {
        VideoCallResponse response = new VideoCallResponse();
        response.setCode(code);
        response.setDeviceToken(PATIENT_DEVICE);
        response.setTargetDeviceToken(rung.get(0).getDeviceToken());
        patientPhone.videoCallReturn(response);
        waitForNetwork();
    }

    @Test
    public void anAcceptedCallOpensTheRoomOnBothSides() {
        // True only once the setup's commonVideoLogin has signed in.
        assertTrue(CommonVideoTools.loginWithSign);
        CommonVideoDialogActivity dialog = callFromChat();
        assertEquals(1, rung.size());
        // The waiting text is a single TextView holding two lines, so find must match it whole.
        assertNotNull(find(dialog.getWindow().getDecorView(), "王小明\n正在等待对方接受邀请…"));

        patientAnswers("0");
        // The room screen is started from the chat, not from the dialog, which is finishing.
        Intent room = nextStarted(chat, TRTCMainActivity.class);
        assertTrue(dialog.isFinishing());
        JsonObject mine = GsonUtils.fromJson(room.getStringExtra("param"), JsonObject.class);
        assertEquals("zhangsan", mine.get("userId").getAsString());
        assertEquals(1, rooms.size());
        assertEquals("pat3001", rooms.get(0).getRtcInitParam().get("userId").getAsString());
        // Both sides carry the same roomId, so the doctor and patient join one room while each
        // keeps its own userId.
        assertEquals(mine.get("roomId"), rooms.get(0).getRtcInitParam().get("roomId"));
        assertEquals(TEAM, api.store().list("video_records").get(0).getAsJsonObject().get("group_id").getAsString());
        // The status row for this conversation is set to 1 once the call is accepted.
        assertEquals(1, api.store().find("video_status", "conversation_id", "501").get("video_status").getAsInt());

        // Leaving the room ends the call before hangUp runs.
        Robolectric.buildActivity(TRTCMainActivity.class, room).setup().get().exitRoom();
    }

    @Test
    public void aRefusedCallWritesTheRecordIntoTheChat() {
        CommonVideoDialogActivity dialog = callFromChat();
        patientAnswers("3001");
        assertTrue(dialog.isFinishing());
        // The refusal is written into the team chat as a call record.
        assertTrue(lastRecord().contains("Rejected"));
    }

    @Test
    public void anAcceptOrCancelFromThePatientAppComesThroughHome() {
        // Home posts these for the NIM custom notifications cv_status 1001 and 1003
        CommonVideoDialogActivity dialog = callFromChat();
        // No patient socket answer here: the RxBus event alone makes the dialog start the room.
        RxBus.getInstance().post(new ActionEvent("CV_accept"));
        ShadowLooper.idleMainLooper();
        nextStarted(chat, TRTCMainActivity.class);
        assertTrue(dialog.isFinishing());

        // A fresh dialog is needed, as the first has already finished.
        dialog = callFromChat();
        RxBus.getInstance().post(new ActionEvent("CV_cancel"));
        ShadowLooper.idleMainLooper();
        assertEquals("对方已取消视频通话请求", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void anUnansweredCallRemindsThePatientEveryTenSecondsAndEndsAfterAMinute() throws InterruptedException {
        // With the patient offline no request reaches the patient (rung stays empty), so the call
        // goes unanswered.
        patientPhone.disconnect();
        CommonVideoDialogActivity dialog = callFromChat();
        assertTrue(rung.isEmpty());
        // Real time has to pass for the reminders: up to 700 steps of 100 ms, 70 s in all,
        // stopping early once the dialog finishes.
        for (int i = 0; i < 700 && !dialog.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        waitForNetwork();
        assertTrue(dialog.isFinishing());
        // Reminder times are joined in order, e.g. "12345" when five went out before the timeout.
        StringBuilder times = new StringBuilder();
        for (JsonElement reminder : api.store().list("video_reminders")) {
            times.append(reminder.getAsJsonObject().get("times").getAsString());
        }
        // the check at 60 s races the closing screen, so a sixth reminder may or may not go out
        assertTrue(times.toString(), times.toString().matches("123456?"));
        assertTrue(lastRecord().contains("Canceled"));
        // The last IM notification stored is the cancel sent to the patient.
        JsonElement cancel = api.store().list("im_notifications").get(api.store().list("im_notifications").size() - 1);
        assertTrue(cancel.getAsJsonObject().get("content").getAsString().contains("\"cv_status\":1003"));
    }

    /** The call record last written into the team. */
    private String lastRecord() {
        // Stays null when no matching message exists; String.valueOf then gives "null", so the
        // callers' contains checks fail instead of throwing.
        String attach = null;
        for (JsonElement message : api.store().list("im_messages")) {
            JsonObject stored = message.getAsJsonObject();
            // Later matches overwrite earlier ones, so the team's most recent call record wins.
            if (String.valueOf(stored.get("to")).contains(TEAM) && String.valueOf(stored.get("attach")).contains("avchatType")) {
                attach = stored.get("attach").getAsString();
            }
        }
        return String.valueOf(attach);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null when nothing matches, and callers then fail on the click.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
