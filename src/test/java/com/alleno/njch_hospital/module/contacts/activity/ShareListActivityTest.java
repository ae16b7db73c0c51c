/*
 * Drives the share flow end to end under Robolectric. A patient card is either posted as a sticky
 * EventBus event or handed over by the H5 patient list, then ShareListActivity is started and a
 * colleague is found by pinyin search and picked. The send dialog's button sends the card. The
 * result is read back from the server's "im_messages" store through sentTo, so each sending test
 * first needs connected() to load the directory and log NIM in. The groups row is checked to hand
 * over to GroupListActivity in share mode instead of sending.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.contacts.fragment.PatientListWebFragment;
import com.alleno.njch_hospital.module.mdt.Page;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.txutils.util.AESCryptUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.contactcard.patient.PatientMessage;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A patient card sent to a colleague picked in the share list. */
@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest extends ContactsTest {

    /**
     * The patient list travels as the card's extra. The first test compares the decrypted text the
     * server received with this exact string, so any change here, even to spacing or field order,
     * changes that expectation too.
     */
    private static final String PATIENTS = "[{\"name\":\"王小明\",\"hosNo\":\"ZY0001\",\"gender\":1}]";

    /**
     * Keeps the stored IM messages whose "to" field equals accid, in store order, so index 0 is
     * the first message sent to that account. A stored message without a "to" field makes
     * getAsString fail here.
     */
    private List<JsonObject> sentTo(String accid) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement message : api.store().list("im_messages")) {
            if (accid.equals(message.getAsJsonObject().get("to").getAsString())) {
                sent.add(message.getAsJsonObject());
            }
        }
        return sent;
    }

    /** The directory loaded and NIM logged in, as on Home. */
    private void connected() {
        // Loading the directory fills the local doctor table that the share list's search reads;
        // without it the search finds no one.
        loadDirectory(ContactFragment.newInstance(hospital));
        IMTools.connectNIM(RuntimeEnvironment.getApplication(), false);
        // Sending needs a logged-in NIM client, so this blocks until the SDK reports LOGINED.
        waitUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /** The share list the app started from the screen given, 李娜 picked in it: the send dialog. */
    private static Dialog pickLina(Activity from) {
        // Builds the share screen from the intent that `from` last started, so it carries the
        // extras ShareListActivity.start put in.
        Activity share = Robolectric.buildActivity(ShareListActivity.class, nextStarted(from, ShareListActivity.class)).setup().get();
        View list = share.findViewById(R.id.recycler_view);
        // The list fills asynchronously; waiting for a department row makes sure rows exist before
        // the search narrows them.
        waitUntil(() -> texts(list).contains("儿科"));
        search(share.getWindow().getDecorView(), "lina");
        tap(row(list, "李娜(100102)"));
        // Tapping a colleague row opens a dialog, and the latest dialog shown is that send dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPatientCardGoesToTheColleaguePicked() {
        connected();
        // as the patient page's share icon does it
        PatientMessage card = new PatientMessage();
        card.setName("王小明");
        card.setExtra(PATIENTS);
        // Posted sticky so the share list can still read the card although it subscribes only
        // after this post.
        EventBus.getDefault().postSticky(card);
        Activity patient = Robolectric.buildActivity(Activity.class).setup().get();
        ShareListActivity.start(true, patient);
        Dialog dialog = pickLina(patient);
        assertEquals("李娜", ((TextView) dialog.findViewById(R.id.target_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.message)).setText("请会诊");
        dialog.findViewById(R.id.send).performClick();
        // Two messages are expected for the picked account: the card first, then the typed note as
        // a separate message.
        waitUntil(() -> sentTo("lisi").size() == 2);

        JsonObject sent = sentTo("lisi").get(0);
        assertEquals("分享了患者：王小明", sent.get("content").getAsString());
        JsonObject attach = JsonParser.parseString(sent.get("attach").getAsString()).getAsJsonObject();
        // The card's extra arrives encrypted under attach.data.extra; decrypting it must give back
        // PATIENTS unchanged.
        assertEquals(PATIENTS, AESCryptUtils.decrypt(attach.getAsJsonObject("data").get("extra").getAsString()));
        assertEquals("请会诊", sentTo("lisi").get(1).get("content").getAsString());
    }

    @Test
    public void theH5PatientListHearsTheSendSucceed() {
        connected();
        PatientListWebFragment tab = PatientListWebFragment.newInstance(hospital);
        Activity home = host(tab);
        Page page = Page.of((DWebView) tab.getView().findViewById(R.id.bridge_view));
        // The page's bridge call to "sendPatients" makes the tab start the share list from its
        // hosting activity, which pickLina then follows.
        page.call("sendPatients", PATIENTS);
        pickLina(home).findViewById(R.id.send).performClick();
        // The page's answer turns "success" only after the send has gone through.
        waitUntil(() -> "success".equals(page.answer()));
    }

    @Test
    public void theGroupsRowPicksAGroupInstead() {
        Activity patient = Robolectric.buildActivity(Activity.class).setup().get();
        ShareListActivity.start(true, patient);
        Activity share = Robolectric.buildActivity(ShareListActivity.class, nextStarted(patient, ShareListActivity.class)).setup().get();
        waitUntil(() -> texts(share.findViewById(R.id.recycler_view)).contains("群组"));
        row(share.findViewById(R.id.recycler_view), "群组").performClick();
        // The groups row does not send anything; it opens GroupListActivity with is_share_to set,
        // so the pick happens there.
        assertTrue(nextStarted(share, GroupListActivity.class).getBooleanExtra("is_share_to", false));
    }
}
