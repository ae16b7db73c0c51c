/*
 * Exercises the patient screens in the order a user moves through them. It uses helpers that start
 * a screen, wait for its network calls, and then follow the intent the screen starts next. In
 * share mode, the department list and the admission-number search both end by setting a
 * PatientMessage card as the department list's result. Outside share mode, the search and the
 * overview lead to PatientDetailActivity. Other tests cover the empty and unknown cases, the
 * overview's fields and its other-admissions search, the share button's sticky EventBus card, and
 * the list that a received card opens.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.patient.PatientAppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Departments, their in-patients and the admission-number search; the patient overview; sharing a patient, and a shared card's list. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest extends PatientAppTest {

    /**
     * Reads the header title; it expects each screen passed in to have a TextView with the id
     * tv_title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Casts the found view, because findViewById here returns a plain View.
     */
    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void departmentPatientsAreSharedAsOneCard() {
        // as the chat's patient action and the Rong patient card open it
        DeptListActivity depts = start(DeptListActivity.class, new Intent().putExtra("is_share", true));
        // texts first lays the root out at 1080x4000 and keeps only visible, non-empty text views,
        // so containsAll also tolerates the count labels shown beside the names.
        List<String> shown = texts(list(depts, R.id.xrv));
        assertTrue(shown.toString(), shown.containsAll(List.of("心血管内科", "普外科", "呼吸内科", "儿科")));
        // tapRow skips the XRecyclerView's header rows, so row 0 is the first department.
        tapRow(list(depts, R.id.xrv), 0);
        DeptPatientListAcitvity patients = follow(depts, DeptPatientListAcitvity.class);
        assertEquals("心血管内科", title(patients));
        // In share mode each tap selects a patient; two patients are picked before tv_right
        // confirms the choice.
        tapRow(list(patients, R.id.recycler_view), 0);
        tapRow(list(patients, R.id.recycler_view), 1);
        click(patients, R.id.tv_right);

        // The result is read from the department list, the screen opened in share mode, not from
        // the patient list where the rows were picked.
        assertEquals(Activity.RESULT_OK, shadowOf(depts).getResultCode());
        PatientMessage card = shadowOf(depts).getResultIntent().getParcelableExtra("patient");
        // With two patients picked, the card's name is a count label rather than a single name,
        // and its extra holds both admission numbers.
        assertEquals("2个患者", card.getName());
        assertTrue(card.getExtra(), card.getExtra().contains(SN) && card.getExtra().contains("ZY010000234567"));
    }

    @Test
    public void searchInShareModePicksThePatient() {
        DeptListActivity depts = start(DeptListActivity.class, new Intent().putExtra("is_share", true));
        click(depts, R.id.et_search);
        SearchPatientAcitivity search = follow(depts, SearchPatientAcitivity.class);
        // The box takes the ten digits without the prefix; the search then opens a department
        // patient list titled as search results.
        type(search, R.id.tv_search_in_hospital_no, "0000234567");
        click(search, R.id.iv_search);
        DeptPatientListAcitvity found = follow(search, DeptPatientListAcitvity.class);
        assertEquals("搜索结果", title(found));
        tapRow(list(found, R.id.recycler_view), 0);
        click(found, R.id.tv_right);
        // Confirming the pick finishes both the search screen and the result list, leaving the
        // department list to hold the returned card.
        assertTrue(search.isFinishing() && found.isFinishing());
        assertEquals("李强", ((PatientMessage) shadowOf(depts).getResultIntent().getParcelableExtra("patient")).getName());
    }

    @Test
    public void departmentWithoutPatientsShowsTheEmptyView() {
        // Department 0604 has no in-patients (it shows 0 in the department counts), so the only
        // text collected is the empty view's.
        DeptPatientListAcitvity patients = start(DeptPatientListAcitvity.class,
                new Intent().putExtra("dept_code", "0604").putExtra("title", "儿科"));
        assertEquals(List.of("暂无数据"), texts(list(patients, R.id.recycler_view)));
    }

    @Test
    public void searchByAdmissionNumberOpensTheAdmission() {
        SearchPatientAcitivity search = start(SearchPatientAcitivity.class, new Intent());
        // Nine digits are rejected with a toast asking for ten digits; the same box is then
        // retyped with ten digits.
        type(search, R.id.tv_search_in_hospital_no, "000012345");
        click(search, R.id.iv_search);
        assertEquals("请输入10位住院号", ShadowToast.getTextOfLatestToast());

        type(search, R.id.tv_search_in_hospital_no, "0000123456");
        click(search, R.id.iv_search);
        SearchResultAcitivity result = follow(search, SearchResultAcitivity.class);
        assertEquals("王芳", title(result));
        // newest admission first
        tapRow(list(result, R.id.xrv), 0);
        PatientDetailActivity detail = follow(result, PatientDetailActivity.class);
        // The loaded patient's admission number is the full form: the prefix followed by the ten
        // digits that were typed.
        assertEquals(SN, detail.patient.getIn_hospital_sn());
    }

    @Test
    public void unknownAdmissionNumberSaysSo() {
        // Started directly with key1, as the search starts it; a number that matches no patient
        // yields only the empty view.
        SearchResultAcitivity result = start(SearchResultAcitivity.class, new Intent().putExtra("key1", "0000999999"));
        assertEquals(List.of("暂无数据"), texts(list(result, R.id.xrv)));
    }

    @Test
    public void overviewShowsTheAdmissionAndSearchesTheOthers() {
        PatientDetailActivity detail = start(PatientDetailActivity.class, new Intent().putExtra("in_hospital_sn", SN));
        // Text is collected under ll_root only. The admission line embeds the in-hospital day
        // count read back from the loaded patient, because that count changes with the current
        // date.
        List<String> shown = texts(detail.findViewById(R.id.ll_root));
        assertTrue(shown.toString(), shown.containsAll(List.of("王芳", "020000123456", "63岁", "病重", "一级护理",
                "冠状动脉粥样硬化性心脏病", "张伟 / 陈静", "职工医保", "特殊人群", "2025-05-06   入院 (" + detail.patient.getIn_days() + "天)")));
        assertTrue(shown.containsAll(List.of("病历首页", "医嘱执行", "检验报告", "检查报告", "护理记录", "病程记录", "病理报告", "手术记录")));

        // The right icon lists the same patient's admissions, newest first, so row 1 is the
        // earlier admission.
        click(detail, R.id.iv_right);
        SearchResultAcitivity others = follow(detail, SearchResultAcitivity.class);
        assertEquals(2, list(others, R.id.xrv).getAdapter().getItemCount());
        tapRow(list(others, R.id.xrv), 1);
        Intent first = nextStarted(others, PatientDetailActivity.class);
        assertEquals("ZY010000123456", first.getStringExtra("in_hospital_sn"));
        // The earlier admission is opened with the showtag extra set to hidden, as well as its own
        // admission number.
        assertEquals("hidden", first.getStringExtra("showtag"));
    }

    @Test
    public void unknownAdmissionShowsTheServersMessage() {
        PatientDetailActivity detail = start(PatientDetailActivity.class, new Intent().putExtra("in_hospital_sn", "ZY019999999999"));
        // For an admission number the server does not know, the overview shows the server's error
        // message, which includes the number.
        assertTrue(texts(detail.findViewById(R.id.ll_root)).contains("未找到住院记录: ZY019999999999"));
    }

    @Test
    public void sharingThePatientHandsTheCardToTheShareList() {
        PatientDetailActivity detail = start(PatientDetailActivity.class, new Intent().putExtra("in_hospital_sn", SN));
        // Sharing starts ShareListActivity and leaves the card as a sticky event on the default
        // EventBus. Removing it both reads the card and keeps it from reaching later tests.
        click(detail, R.id.iv_right2);
        nextStarted(detail, ShareListActivity.class);
        PatientMessage card = EventBus.getDefault().removeStickyEvent(PatientMessage.class);
        assertEquals("王芳", card.getName());
        // The extra is JSON text, and its hosNo field holds the admission number.
        assertTrue(card.getExtra(), card.getExtra().contains("\"hosNo\":\"" + SN + "\""));
    }

    @Test
    public void sharedCardListsItsPatientsAndOpensTheirPage() {
        ArrayList<PatientMsgItem> items = new ArrayList<>();
        items.add(new PatientMsgItem().setName("王芳").setHosNo(SN).setGender(0));
        items.add(new PatientMsgItem().setName("李强").setHosNo("ZY010000234567").setGender(1));
        // A bare Activity plays the chat screen that calls SimplePatientListActivity.start with
        // the card's items.
        Activity chat = start(Activity.class, new Intent());
        SimplePatientListActivity.start(chat, items);
        SimplePatientListActivity card = follow(chat, SimplePatientListActivity.class);
        List<String> shown = texts(list(card, R.id.xrv));
        assertTrue(shown.toString(), shown.containsAll(List.of("王芳", "住院号: " + SN, "李强")));
        // Row 1 is the second item. The web page it opens carries that item's admission number as
        // the sn query parameter.
        tapRow(list(card, R.id.xrv), 1);
        HybridActivityParams page = (HybridActivityParams) nextStarted(card, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://patients.example/front/patientlist/#/patientHome?sn=ZY010000234567", page.getUrl());
    }
}
