/*
 * Tests PatientListWebFragment, a tab that hosts an H5 patient list in a DWebView. The URL it
 * loads depends on the section's biz_type and id, and the tab reloads when it is tapped again
 * while shown. listPage hosts the fragment in a bare FragmentActivity and returns the WebView's
 * shadow, so loaded URLs and reload counts can be read. tabTapped posts the RxBus event the
 * fragment listens to. A bridge test checks that contacts picked on a native screen are answered
 * back to the page as JSON.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.mdt.Page;
import com.alleno.njch_hospital.module.patient.PatientAppTest;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nim.uikit.business.model.SectionBean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The patient-list tab (tab 2 of a section's page): the H5 list the section's biz_type picks. */
@RunWith(RobolectricTestRunner.class)
public class PatientListWebFragmentTest extends PatientAppTest {

    /** The list tab of a section, shown as MainFragment shows it at tab 2 (whose other tabs are Home's). */
    private static ShadowWebView listPage(String section) {
        // The section is parsed from JSON as the app receives it, so the keys in the test strings
        // must match SectionBean's fields.
        PatientListWebFragment list = PatientListWebFragment.newInstance(GsonUtils.fromJson(section, SectionBean.class));
        FragmentActivity home = start(FragmentActivity.class, new Intent());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Lets any requests the fragment starts finish before the loaded URL is read.
        waitForNetwork();
        DWebView web = (DWebView) list.getView().findViewById(R.id.bridge_view);
        // The DWebView's inner view is cast to WebView to reach its Robolectric shadow.
        return shadowOf((WebView) web.getView());
    }

    /** What MainFragment posts when a tab is tapped (currentPos: the tab shown now, clickPos: the one shown before). */
    private static void tabTapped(int currentPos, int clickPos) {
        EventAction action = new EventAction(EventAction.EventHomeTabPos);
        action.currentPos = currentPos;
        action.clickPos = clickPos;
        RxBus.getInstance().post(action);
        // Lets any reload the event triggers finish before the counts are compared.
        waitForNetwork();
    }

    @Test
    public void listTabShowsTheSectionsListAndReloadsWhenTappedAgain() {
        ShadowWebView page = listPage("{\"id\":\"7\",\"name\":\"互联网医院\",\"alias\":\"hlwyy\",\"biz_type\":\"internet\"}");
        // For biz_type "internet" the page comes from the e-hospital doctor front end, with the
        // section id as a query parameter.
        assertEquals("https://hospital.example/front/ehospitaldoctor/#/patientList?section_id=7", page.getLastLoadedUrl());
        // Counts are compared with this baseline because loading may already have counted as a
        // reload.
        int reloads = page.getReloadInvocations();
        tabTapped(2, 2);
        // currentPos and clickPos both 2 means the list tab was tapped while shown, which reloads
        // exactly once.
        assertEquals(reloads + 1, page.getReloadInvocations());
        // coming to the tab from another one, or tapping another tab again, does not reload
        tabTapped(2, 3);
        // (2, 3) means arriving at tab 2 from tab 3, and (3, 3) means tab 3 was re-tapped; the
        // count must stay at baseline plus one.
        tabTapped(3, 3);
        assertEquals(reloads + 1, page.getReloadInvocations());
    }

    @Test
    public void doctorsPickedForTheListTabOfHomeReachThePage() throws Exception {
        FragmentActivity home = HomeTabs.home(HomeTabs.YHGZZ);
        PatientListWebFragment list = HomeTabs.tab(home, PatientListWebFragment.class, "1");
        ContactsTest.row(list.getParentFragment().getView().findViewById(R.id.tabs), "患者列表").performClick();
        Page page = Page.of((DWebView) list.getView().findViewById(R.id.bridge_view));
        // The page asks through the bridge for a multi-contact pick, and the tab answers by
        // starting a native picker for a result.
        page.call("selectMultiContact", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        ArrayList<ContactDoctor> chosen = new ArrayList<>(Arrays.asList(new ContactDoctor().setUsername("wangwu")));
        // Hands the picker result back as if one doctor had been chosen, under "select_contact".
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_contact", chosen));
        // The page receives a JSON array of the picked doctors with their usernames.
        assertEquals("wangwu", new JSONArray(page.answer()).getJSONObject(0).getString("username"));
    }

    @Test
    public void otherSectionsGetTheirOwnList() {
        // biz_type "chronic" picks its own front end, still with the section id in the query. A
        // section with no biz_type gets the general list home, which has no section id.
        assertEquals("https://hospital.example/front/chronic/#/patientList?section_id=8",
                listPage("{\"id\":\"8\",\"name\":\"慢病管理\",\"alias\":\"mbgl\",\"biz_type\":\"chronic\"}").getLastLoadedUrl());
        assertEquals("https://hospital.example/front/patientlist/#/patientListHome",
                listPage("{\"id\":\"1\",\"name\":\"医护工作站\",\"alias\":\"yhgzz\"}").getLastLoadedUrl());
    }
}
