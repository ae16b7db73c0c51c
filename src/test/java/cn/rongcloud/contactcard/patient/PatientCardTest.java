/*
 * Robolectric tests of the patient card in a Rong private conversation. The first test opens the
 * "患者" plugin from the input panel and checks that the department list starts in share mode. It
 * then posts a chosen PatientMessage on EventBus and feeds the picker's result back to the
 * conversation. Finally it checks that the offer dialog sends two messages, the card and then the
 * typed note, once the NIM session reports LOGINED. The second test receives three encrypted cards
 * and checks each row's text and what tapping it opens.
 */
package cn.rongcloud.contactcard.patient;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import cn.rongcloud.contactcard.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.RongTest;
import com.alleno.njch_hospital.module.message.activity.ConversationActivity;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.alleno.njch_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.txutils.util.AESCryptUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient card: chosen through the "患者" plugin, shown and opened in a Rong conversation. */
@RunWith(RobolectricTestRunner.class)
public class PatientCardTest extends RongTest {

    /**
     * Each fixture has gender 1 and the same diagnosis, so fixtures differ only in name and
     * hospital number.
     */
    private static PatientMsgItem patient(String name, String hosNo) {
        return new PatientMsgItem().setName(name).setHosNo(hosNo).setGender(1).setDiagnosis("冠心病");
    }

    @Test
    public void pluginPicksAPatientInShareModeAndOffersTheCard() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.PRIVATE, "lisi", "李娜");
        // The plugin entry is reached by clicking "+" and then the entry labelled 患者, both found
        // by their text in the decor view.
        withText(chat.getWindow().getDecorView(), "+").performClick();
        withText(chat.getWindow().getDecorView(), "患者").performClick();
        // The plugin must start the picker for a result. Robolectric only records that start, so
        // the test builds the picker itself from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(DeptListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The is_share extra must be true for the picker to act as a chooser for the card rather
        // than a plain list.
        assertTrue(pick.intent.getBooleanExtra("is_share", false));

        // Building from the same intent gives the department list the share flag.
        DeptListActivity deptList = Robolectric.buildActivity(DeptListActivity.class, pick.intent).setup().get();
        PatientMessage chosen = new PatientMessage();
        chosen.setName("王小明");
        // The extra is a JSON array even for one patient, because cards carry a list.
        chosen.setExtra(GsonUtils.toJson(Arrays.asList(patient("王小明", "ZY001234"))));
        // Posting the choice on the default EventBus should make the picker set its result and
        // finish, which the next assertion checks.
        EventBus.getDefault().post(chosen);
        assertTrue(deptList.isFinishing());
        // Results are not passed between activities automatically here, so the picker's result
        // code and intent are handed to the conversation by hand.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(deptList).getResultCode(), shadowOf(deptList).getResultIntent());

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The dialog's text must include a label for the chosen patient's name.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("患者: 王小明"));

        // sent through the NIM session of the same account, as the login connected it, in the section Home chose
        SectionBean hospital = GsonUtils.fromJson("{\"id\":\"1\",\"alias\":\"yhgzz\"}", SectionBean.class).setCurrentTabPos(0);
        // The parsed section has only id and alias. setCurrentTabPos returns the bean, so it
        // chains after parsing.
        MessageDataEx.setTabInfoBeanList(chat, new ArrayList<>(Arrays.asList(hospital)));
        MessageDataEx.setCurrentTabPos(hospital);
        IMTools.connectNIM(chat.getApplication(), false);
        // Connecting is asynchronous, so the test polls the SDK status before sending.
        waitUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ((EditText) offer.findViewById(R.id.message)).setText("请会诊");
        // Counting stored messages beforehand lets the test find the new ones whatever earlier
        // steps stored.
        int before = api.store().list("im_messages").size();
        offer.findViewById(R.id.send).performClick();
        // Two new messages are expected, the card at index before and the note at before + 1; this
        // order is part of what is asserted.
        waitUntil(() -> api.store().list("im_messages").size() == before + 2);
        JsonObject card = api.store().list("im_messages").get(before).getAsJsonObject();
        assertEquals("lisi", card.get("to").getAsString());
        // The card's text content is a summary naming the patient; the patient data itself travels
        // separately.
        assertEquals("分享了患者：王小明", card.get("content").getAsString());
        assertEquals("请会诊", api.store().list("im_messages").get(before + 1).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Builds the row view for a position straight from the adapter and clicks its rc_layout, so
     * rows can be tapped without scrolling.
     */
    private static void tap(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.rc_layout).performClick();
    }

    @Test
    public void receivedCardsOpenThePatientOrTheSharedList() {
        connectAs("zhangsan");
        ConversationActivity chat = open(ConversationActivity.class, Conversation.ConversationType.PRIVATE, "lisi", "李娜");
        // Three payloads: one patient, two patients, and one patient with a null hospital number.
        for (Object extra : new Object[]{Arrays.asList(patient("王小明", "ZY001234")),
                Arrays.asList(patient("王小明", "ZY001234"), patient("赵丽", "ZY001235")), Arrays.asList(patient("无名", null))}) {
            JsonObject content = new JsonObject();
            content.addProperty("sendUserId", "lisi");
            content.addProperty("sendUserName", "李娜");
            // The extra is AES-encrypted before it is received, the same way a sent card carries
            // it.
            content.addProperty("extra", AESCryptUtils.encrypt(GsonUtils.toJson(extra)));
            receive("PRIVATE", "lisi", "zhangsan", "RC:PatientMsg", content);
        }
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // Waits for five rows. The three cards are read from rows 2 to 4, and the second lambda
        // supplies the current rows for a failure message.
        waitUntil(() -> rows(list).size() == 5, () -> rows(list));
        assertTrue(rows(list).get(2), rows(list).get(2).contains("患者分享 王小明 冠心病"));
        // A card with several patients shows a count instead of a name and diagnosis.
        assertTrue(rows(list).get(3), rows(list).get(3).contains("患者分享 2个患者"));

        // Tapping the single-patient card opens the web page with that patient's hospital number
        // as the sn parameter.
        tap(list, 2);
        HybridActivityParams page = (HybridActivityParams) nextStarted(chat, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://patients.example/front/patientlist/#/patientHome?sn=ZY001234", page.getUrl());
        // Tapping the multi-patient card opens the simple patient list instead of a web page.
        tap(list, 3);
        nextStarted(chat, SimplePatientListActivity.class);
        // A patient without a hospital number cannot be opened, so tapping it only shows a toast.
        tap(list, 4);
        assertEquals("数据已经丢失", ShadowToast.getTextOfLatestToast());
    }
}
