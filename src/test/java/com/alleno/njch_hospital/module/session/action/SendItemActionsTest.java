/*
 * Sends items from the "+" tools of team 2001001 and reads what reached the IM store through sent,
 * which indexes messages from the end. A colleague's card goes through the contacts pages and
 * returns to the chat. A patient card comes back through an activity result plus an EventBus post
 * and is offered in a dialog that adds a word. Album pictures come back through the album's static
 * callback as real JPEG files.
 */
package com.alleno.njch_hospital.module.session.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.alleno.njch_hospital.module.session.ChatTest;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonArray;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Items sent from the "+" tools of a team chat: a colleague's card, a patient card, album pictures. */
@RunWith(RobolectricTestRunner.class)
public class SendItemActionsTest extends ChatTest {

    /** The field given of the message stored so many places from the end. */
    private String sent(int fromEnd, String field) {
        // fromEnd 1 is the last stored message and 2 the one before it; 0, or more than the count,
        // falls outside the array.
        JsonArray messages = api.store().list("im_messages");
        return messages.get(messages.size() - fromEnd).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void theCardPickedIsSentToTheChatItWasAskedFrom() {
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "名片");
        // is_share_to marks the contacts flow as sharing into this chat.
        assertTrue(nextStarted(chat, ContactDeptListActivity.class).getBooleanExtra("is_share_to", false));

        // the doctor tapped in the department's list, as ContactDoctorListActivity opens his page
        ContactDoctor lisi = GsonUtils.fromJson("{\"username\":\"lisi\",\"id\":1002,\"name\":\"李娜\",\"dept_name\":\"心内科\"}", ContactDoctor.class);
        // The doctor's page is built directly with the doctor extra, skipping the department
        // lists.
        Intent intent = new Intent(chat, ContactInfoActivity.class).putExtra("doctor", lisi);
        ContactInfoActivity page = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        waitForNetwork();
        click(page, R.id.tv_contact_message);
        // The card goes over the network, so the store is read only after the reply.
        waitForNetwork();

        // The newest message is a custom one to the team, and its attach names lisi, shown in the
        // failure message if not.
        assertEquals(Arrays.asList("2001001", "custom"), Arrays.asList(sent(1, "to"), sent(1, "msg_type")));
        assertTrue(sent(1, "attach"), sent(1, "attach").contains("lisi"));
        // The page then returns to the chat, passing the team id as account.
        assertEquals("2001001", nextStarted(page, TeamMessageActivity.class).getStringExtra("account"));
    }

    @Test
    public void thePatientPickedIsOfferedAndSentAsACardWithTheWordAdded() {
        // One empty section is set as the tab list and made current before the chat opens.
        SectionBean section = new SectionBean();
        MessageDataEx.setTabInfoBeanList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(section)));
        MessageDataEx.setCurrentTabPos(section.setCurrentTabPos(0));
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "患者");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is built from the very intent the chat started for a result.
        DeptListActivity depts = Robolectric.buildActivity(DeptListActivity.class, pick.intent).setup().get();
        // the patient ticked in a department's list, as DeptPatientListAcitvity hands it on
        PatientMessage chosen = new PatientMessage();
        chosen.setName("王小明");
        chosen.setExtra("[{\"name\":\"王小明\",\"hosNo\":\"ZY001234\"}]");
        // The pick arrives over EventBus; the picker's result code and intent are then handed back
        // to the chat.
        EventBus.getDefault().post(chosen);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());

        // The chat answers with a dialog, and the word typed into it is sent after the card.
        Dialog offer = ShadowDialog.getLatestDialog();
        ((EditText) offer.findViewById(R.id.message)).setText("请会诊");
        offer.findViewById(R.id.send).performClick();
        waitForNetwork();
        // Two messages result: the card, second from the end, with its summary text, and the typed
        // word last.
        assertEquals(Arrays.asList("2001001", "custom", "分享了患者：王小明", "请会诊"),
                Arrays.asList(sent(2, "to"), sent(2, "msg_type"), sent(2, "content"), sent(1, "content")));
    }

    @Test
    public void backingOutOfThePatientPickerOffersNothing() {
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "患者");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // A cancelled result carries no intent.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachPicturePickedInTheAlbumIsSentAsAnImage() throws Exception {
        TeamMessageActivity chat = openTeam("2001001");
        plusAction(chat, "相册");
        nextStarted(chat, AlbumActivity.class);
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (String name : new String[]{"ecg.jpg", "ct.jpg"}) {
            File file = new File(chat.getCacheDir(), name);
            // Each picture is a real 4×3 JPEG in the cache dir, so sending has a file to read.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", file);
            AlbumFile picture = new AlbumFile();
            picture.setPath(file.getPath());
            picked.add(picture);
        }
        // what the album hands back when the doctor confirms
        AlbumActivity.sResult.onAction(picked);
        waitForNetwork();
        // There is one image message per picture, in pick order: ecg.jpg second from the end and
        // ct.jpg last.
        assertEquals(Arrays.asList("image", "image"), Arrays.asList(sent(2, "msg_type"), sent(1, "msg_type")));
        assertTrue(sent(2, "attach").contains("ecg.jpg") && sent(1, "attach").contains("ct.jpg"));
    }
}
