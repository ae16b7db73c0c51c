/*
 * Covers refund-request notices in patient chat 2001002. noticeTapped posts a notice whose extra
 * names request 7001, opens the chat, taps the notice and returns the decision dialog. status()
 * reads that request from the store's refund_applies. Confirming approves the request. Cancelling
 * opens a reason dialog that refuses the request only once a reason is typed, and keeps that
 * reason as its remark.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A patient's refund request, a system notice in his chat, approved or refused by the doctor. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderSystemNotifyTest extends ChatTest {

    /** The patient's chat with the notice of refund request 7001, the decision dialog its tap opens. */
    private Dialog noticeTapped() {
        cardArrives("pat3001", "2001002", "{\"type\":10,\"data\":{\"title\":\"退号申请\",\"intro\":\"王小明申请退号：行程有变\","
                + "\"extra\":\"\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"7001\\\\\\\",\\\\\\\"messageType\\\\\\\":\\\\\\\"approval_refund\\\\\\\"}\\\"\"}}");
        TeamMessageActivity chat = openTeam("2001002");
        tapCard(chat, "退号申请");
        return ShadowDialog.getLatestDialog();
    }

    private String status() {
        return api.store().find("refund_applies", "id", "7001").get("status").getAsString();
    }

    @Test
    public void noticesWhoseExtraIsOneCharacterShowAndOpenTheirPage() {
        // An extra of one character must not stop the notice from being drawn.
        cardArrives("pat3001", "2001002", "{\"type\":10,\"data\":{\"title\":\"复诊提醒\",\"intro\":\"请按时复诊\",\"extra\":\"2\"}}");
        TeamMessageActivity chat = openTeam("2001002");
        View messages = chat.findViewById(R.id.message_fragment_container);
        assertTrue(texts(messages).contains("复诊提醒"));
        // This second notice arrives into the open chat, so its text is polled for.
        cardArrives("pat3001", "2001002", "{\"type\":10,\"data\":{\"title\":\"检验报告已出\",\"extra\":\"2\","
                + "\"tpl\":\"https://hospital.example/front/doctor/#/report?id=5\"}}");
        waitFor(() -> texts(messages).contains("检验报告已出"));
        tapCard(chat, "检验报告已出");
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/front/doctor/#/report?id=5", page.getUrl());
    }

    @Test
    public void approvingTheRefundDecidesTheRequest() {
        Dialog decision = noticeTapped();
        // The decision dialog shows the notice's intro as its content.
        assertEquals("王小明申请退号：行程有变", ((android.widget.TextView) decision.findViewById(R.id.tv_custom_dialog_content)).getText().toString());
        decision.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
        assertEquals("approved", status());
        assertEquals("已同意退号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingNeedsAReasonAndIsThenKeptWithIt() {
        noticeTapped().findViewById(R.id.tv_custom_dialog_cancel).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason sends nothing. The status stays pending and the same
        // dialog is reused below.
        reason.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
        assertEquals("pending", status());

        ((EditText) reason.findViewById(R.id.et_back_reason)).setText("号源已使用");
        reason.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        waitForNetwork();
        assertEquals("refused", status());
        assertEquals("号源已使用", api.store().find("refund_applies", "id", "7001").get("remark").getAsString());
    }
}
