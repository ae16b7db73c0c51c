/*
 * Drives a patient's team chat under Robolectric. It long-presses one received message and
 * switches to multi-select through the long-press dialog, then taps the note button. It checks
 * that an MDTWebActivity opens on the remark page with the patient's id and name and pictext=true.
 * It then checks that a HybridClient built on the chat activity returns the picked message,
 * prefixed with the sender's name, under the local-data key "output" with an empty image list.
 */
package com.alleno.njch_hospital.module.session.activity;

import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.HybridClient;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages picked in a patient's chat become an image/text note that the note page reads back. */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageActivityNoteTest extends ChatTest {

    @Test
    public void thePickedMessagesAreKeptForTheNotePage() {
        TeamMessageActivity chat = openTeam("2001002");
        View card = find(chat.findViewById(R.id.message_fragment_container), TextView.class, "张医生您好，我这两天血压还是偏高，需要调整用药吗？");
        // The matched TextView need not take long presses itself, so the loop climbs parents until
        // one does. If no ancestor is long-clickable, getParent ends at a non-View and the cast
        // fails.
        while (!card.isLongClickable()) {
            card = (View) card.getParent();
        }
        card.performLongClick();
        // Item 1 of the long-press dialog switches to multi-select, with the pressed message as
        // the selection.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 多选
        click(chat, R.id.ll_make_mark);

        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/front/doctor/#/remark?patient_id=3001&patient_name=王小明&pictext=true", page.getUrl());
        AtomicReference<Object> read = new AtomicReference<>();
        // getLocalData answers through the handler, not a return value, so the result is caught in
        // an AtomicReference and read only after waitForNetwork.
        new HybridClient(chat).getLocalData("output", new CompletionHandler<Object>() {
            @Override
            public void complete(Object value) {
                read.set(value);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Object value) {
            }
        });
        waitForNetwork();
        // The stored note is itself a JSON string placed as the value of "output", which is why
        // its quotes are escaped twice.
        assertEquals("{\"output\":\"{\\\"contents\\\":[\\\"王小明：张医生您好，我这两天血压还是偏高，需要调整用药吗？\\\"],\\\"images\\\":[]}\"}", read.get());
    }
}
