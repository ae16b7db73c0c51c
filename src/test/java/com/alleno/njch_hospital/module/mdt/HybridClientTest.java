/*
 * Exercises each JS bridge method of the H5 browser by calling it on an open MDTWebActivity
 * through a Page handle, the way the page's script would, and then reading the answer passed back
 * to the script. openPage must run first in each test, because it logs in and sets the shared web
 * and page fields. Calls that start native screens are checked through the started intents. Where
 * a screen returns a result, the test feeds it back with receiveResult before reading the answer.
 * Calls that go over the network are followed by waitForNetwork before their answer is read.
 */
package com.alleno.njch_hospital.module.mdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactMultiSelectActivity;
import com.alleno.njch_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.widget.PictureDialog;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.JsonObject;

import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import io.rong.imkit.plugin.location.ZdAMapLocationActivity;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.DWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge of the H5 browser: each method called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
public class HybridClientTest extends AppTest {
    /**
     * The browser activity under test, set by openPage.
     */
    private MDTWebActivity web;
    /**
     * Handle on the browser's page, used to call bridge methods and read their answers; set by
     * openPage.
     */
    private Page page;

    /**
     * Logs in first so that the token and user info reported by the bridge belong to that login,
     * then opens the form page.
     */
    private void openPage() {
        loginAs("zhangsan");
        web = HybridWebTest.open("https://hospital.example/front/doctor/#/form");
        page = HybridWebTest.page(web);
    }

    @Test
    public void pageReadsUserSessionAndLocalData() throws Exception {
        openPage();
        // Arguments are passed as JSON text, so a call without arguments sends the literal null.
        page.call("getToken", "null");
        assertEquals("test-zhangsan", page.answer());
        page.call("getUserInfo", "null");
        JSONObject user = new JSONObject(page.answer());
        assertEquals("zhangsan", user.getString("username"));
        assertEquals("doctor", user.getString("role"));
        page.call("getAppInfo", "{}");
        // The device id in the app info must equal BOUND_DEVICE.
        assertEquals(BOUND_DEVICE, new JSONObject(page.answer()).getString("device_id"));
        page.call("getNetworkType", "null");
        assertTrue(new JSONObject(page.answer()).getBoolean("networkAvailable"));

        // Clearing with an empty key wipes all local data, so the later count of two covers only
        // the keys set here.
        page.call("clearLocalData", "\"\"");
        page.call("setLocalData", "{\"draft\":\"血压 140/90\",\"step\":\"2\"}");
        assertEquals("success", page.answer());
        // A named key answers a JSON object holding just that key, an empty key answers every
        // stored pair, and a cleared key answers the empty string.
        page.call("getLocalData", "\"draft\"");
        assertEquals("{\"draft\":\"血压 140/90\"}", page.answer());
        page.call("getLocalData", "\"\"");
        assertEquals(2, new JSONObject(page.answer()).length());
        page.call("clearLocalData", "\"draft\"");
        page.call("getLocalData", "\"draft\"");
        assertEquals("", page.answer());

        // Session data behaves like local data: clearSessionData with no key removes the stored
        // value, so the next read answers empty.
        page.call("setSessionData", "{\"visit\":\"v1\"}");
        page.call("getSessionData", "\"visit\"");
        assertEquals("v1", page.answer());
        page.call("clearSessionData", "null");
        page.call("getSessionData", "\"visit\"");
        assertEquals("", page.answer());
    }

    /** The page's HTTP calls through the app's session, answered with the API's envelope. */
    @Test
    public void numbersAndYesNoAreStoredAsText() throws Exception {
        openPage();
        // Numbers and booleans in the stored object come back as strings, so reading done gives
        // the text true in quotes.
        page.call("setLocalData", "{\"step\":2,\"done\":true}");
        assertEquals("success", page.answer());
        page.call("getLocalData", "\"done\"");
        assertEquals("{\"done\":\"true\"}", page.answer());
    }

    @Test
    public void pageCallsTheApiThroughHybrid() throws Exception {
        openPage();
        // The hybrid object sends the relative url through the app's API session, and the answer
        // is the API's envelope with code 0 and the data array.
        page.call("hybrid.getAsyn", "{\"url\":\"patient/depts\"}");
        waitForNetwork();
        JSONObject answer = new JSONObject(page.answer());
        assertEquals(0, answer.getInt("code"));
        assertEquals("0301", answer.getJSONArray("data").getJSONObject(0).getString("dept_code"));
    }

    @Test
    public void badCallsAreAnsweredWithTheErrorCode() {
        openPage();
        // The argument here is plain text rather than JSON, and the bridge answers code -1 with
        // the upgrade toast, just as it does below for a method name it doesn't know.
        assertEquals("{\"code\":-1}", page.callRaw("getToken", "token please"));
        assertEquals("版本不兼容，请升级到最新版本", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts lets the next assertion see only the toast raised by the next call.
        ShadowToast.reset();
        assertEquals("{\"code\":-1}", page.call("getTokens", "null"));
        assertEquals("版本不兼容，请升级到最新版本", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // arguments that don't parse (mode is a number) open no picker and are no error
        page.call("timePicker", "{\"mode\":\"date\"}");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshTokenRenewsTheSessionOrEndsIt() throws Exception {
        openPage();
        // The fake server's session and the app are both given refresh token r-1, so the first
        // refresh succeeds and the page receives the session's access token, which the app then
        // stores.
        JsonObject session = api.store().find("sessions", "access_token", "test-zhangsan");
        session.addProperty("refresh_token", "r-1");
        TxUserManager.getInstance().setRefreshToken(web, "r-1");
        page.call("refreshToken", "null");
        waitForNetwork();
        JSONObject tokens = new JSONObject(page.answer());
        assertEquals(session.get("access_token").getAsString(), tokens.getString("access_token"));
        assertEquals(tokens.getString("access_token"), TxUserManager.getInstance().getAccessToken(web));
        // A successful refresh replaces the stored refresh token, so setting r-1 again below
        // presents a token the server no longer accepts.
        assertNotEquals("r-1", TxUserManager.getInstance().getRefreshToken(web));
        // a refresh token the server no longer knows ends the login
        TxUserManager.getInstance().setRefreshToken(web, "r-1");
        page.call("refreshToken", "null");
        waitForNetwork();
        // The failed refresh starts the login screen and ends the login state.
        nextStarted(web, LoginActivity.class);
        assertFalse(TxUserManager.isLogin());
    }

    @Test
    public void titleMenusDialogsAndLoading() throws Exception {
        openPage();
        page.call("_dsb.dsinit", "{}");
        page.call("setTitle", "{\"title\":\"随访表\"}");
        assertEquals("随访表", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The two menu entries fill tv_right and tv_right2 in order. Clicking the left menu frame
        // sends an optionMenuClick event into the page's JavaScript.
        page.call("setOptionMenus", "{\"optionMenuList\":[{\"text\":\"保存\"},{\"text\":\"提交\"}]}");
        assertEquals("保存", ((TextView) web.findViewById(R.id.tv_right)).getText().toString());
        assertEquals("提交", ((TextView) web.findViewById(R.id.tv_right2)).getText().toString());
        web.findViewById(R.id.fl_right_menu_l).performClick();
        assertTrue(page.shadow().getLastEvaluatedJavascript().contains("\"method\":\"optionMenuClick\""));
        // After setGoBack, the back key is handed to the page as a goBack event and the browser
        // stays open.
        page.call("setGoBack", "\"step1\"");
        web.onBackPressed();
        assertTrue(page.shadow().getLastEvaluatedJavascript().contains("\"method\":\"goBack\""));
        assertFalse(web.isFinishing());

        // Tapping cancel on the confirm dialog answers cancel, and tapping confirm on the alert
        // answers ok.
        page.call("confirm", "{\"title\":\"提示\",\"message\":\"提交吗\",\"okButton\":\"提交\",\"cancelButton\":\"取消\"}");
        ShadowDialog.getLatestDialog().findViewById(com.alleno.txutils.R.id.tv_custom_dialog_cancel).performClick();
        assertEquals("cancel", page.answer());
        page.call("alert", "{\"message\":\"已提交\",\"button\":\"好\"}");
        ShadowDialog.getLatestDialog().findViewById(com.alleno.txutils.R.id.tv_custom_dialog_confirm).performClick();
        assertEquals("ok", page.answer());
        // The same options feed both the list picker and the action sheet. Picking index 1 answers
        // value 2, and tapping the text 内科 answers value 1.
        String options = "{\"title\":\"科室\",\"options\":[{\"text\":\"内科\",\"value\":\"1\"},{\"text\":\"外科\",\"value\":\"2\"}]}";
        page.call("optionPicker", options);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("2", new JSONObject(page.answer()).getString("value"));
        page.call("actionSheet", options);
        Page.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "内科");
        assertEquals("1", new JSONObject(page.answer()).getString("value"));

        // loadingShow answers show and reveals loading_view, and loadingHide sets it to GONE.
        page.call("loadingShow", "{\"msg\":\"保存中\"}");
        assertEquals("show", page.answer());
        View loading = web.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        page.call("loadingHide", "null");
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void pageOpensNativeScreensAndGetsTheirResults() throws Exception {
        openPage();
        // Each call here starts a screen, so its intent is read right after the call, before the
        // next call starts another.
        page.call("pushWindow", "{\"url\":\"https://hospital.example/front/doctor/#/next\",\"title\":\"下一步\"}");
        HybridActivityParams pushed = (HybridActivityParams) nextStarted(web, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/front/doctor/#/next", pushed.getUrl());
        page.call("openDoctor", "{\"username\":\"lisi\"}");
        assertEquals("lisi", nextStarted(web, ContactInfoActivity.class).getStringExtra("username"));
        // routes_url becomes the data of the started intent.
        page.call("openNativeInterface", "{\"routes_url\":\"https://hospital.example/guide\"}");
        assertEquals("https://hospital.example/guide", shadowOf(web).getNextStartedActivity().getDataString());
        // Even with CALL_PHONE granted, the started intent is a dial action carrying the tel:
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        page.call("makePhoneCall", "{\"phone\":\"02588888888\"}");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02588888888", dial.getDataString());

        // The already selected ids reach the contact picker as select_user_ids. The picker's
        // select_contact result comes back to the page as a JSON array of contacts.
        page.call("selectContact", "{\"selectedUserIds\":[\"1002\"]}");
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ContactDeptListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(Arrays.asList("1002"), pick.intent.getSerializableExtra("select_user_ids"));
        ArrayList<ContactDoctor> chosen = new ArrayList<>(Arrays.asList(new ContactDoctor().setUsername("wangwu")));
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_contact", chosen));
        assertEquals("wangwu", new JSONArray(page.answer()).getJSONObject(0).getString("username"));

        page.call("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}");
        pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(TxImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picked image is a small file written to the cache dir and returned under the
        // picker's result key. The page receives the file's bytes as encoded text, which is
        // trimmed because the encoding may end with a line break.
        File photo = new File(web.getCacheDir(), "form.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg".getBytes("UTF-8"));
        }
        ArrayList<ImageMedia> media = new ArrayList<>(Arrays.asList(new ImageMedia(photo.getPath())));
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("com.bilibili.boxing.Boxing.result", media));
        waitForNetwork();
        assertEquals("anBlZw==", new JSONArray(page.answer()).getString(0).trim());

        // type 1 opens a team conversation, with the id passed as account.
        page.call("startConversation", "{\"id\":\"tid-1\",\"type\":1}");
        assertEquals("tid-1", nextStarted(web, TeamMessageActivity.class).getStringExtra("account"));
        page.call("selectMultiContact", "{\"section_id\":\"yhgzz\"}");
        pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ContactMultiSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The multi-select picker is started with HybridClient.SELECT_CONTACT as the request code
        // and gets the section alias.
        assertEquals(HybridClient.SELECT_CONTACT, pick.requestCode);
        assertEquals("yhgzz", pick.intent.getStringExtra("section_id"));

        // sendPatients opens the share list and answers only once a PatientSendResult is posted on
        // the default EventBus; a true result gives success.
        page.call("sendPatients", "[{\"name\":\"王五\",\"patient_id\":\"p1\"}]");
        nextStarted(web, ShareListActivity.class);
        EventBus.getDefault().post(new PatientSendDialog.PatientSendResult(true));
        assertEquals("success", page.answer());
    }

    @Test
    public void pickersToastsShareDeviceAndCert() throws Exception {
        openPage();
        // mode is a number here, unlike the call that failed to parse, so the picker opens.
        // Confirming without changes answers the begin date.
        page.call("timePicker", "{\"mode\":1,\"beginDate\":\"2024-05-01\"}");
        Page.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("2024-05-01", page.answer());
        page.call("imageViewer", "{\"init\":0,\"images\":[\"https://hospital.example/a.png\"]}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureDialog);
        page.call("toast", "{\"msg\":\"已保存\"}");
        // toast shows the in-page view_toast, while showToast uses a system toast.
        View toast = web.findViewById(R.id.view_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("已保存", ((TextView) toast.findViewById(R.id.message)).getText().toString());
        page.call("showToast", "\"请稍候\"");
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());
        page.call("vibrate", "{\"milliseconds\":300}");
        // The vibrator shadow records the duration given in milliseconds.
        assertEquals(300, shadowOf((Vibrator) web.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        page.call("openShare", "{\"webUrl\":\"https://hospital.example/s\",\"title\":\"宣教\",\"shareMedia\":\"WXSceneSession\"}");
        assertEquals("success", page.answer());
        page.call("setTitleStatusBar", "{\"showTitleBar\":false}");
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());
        page.call("showCurrentLocationWithMap", "null");
        assertEquals("show", nextStarted(web, ZdAMapLocationActivity.class).getStringExtra("mode"));
        // Before the share, the IM client is connected and an empty SectionBean is stored and set
        // as the current tab.
        IMTools.connectNIM(web, false);
        waitForNetwork();
        SectionBean section = new SectionBean();
        MessageDataEx.setTabInfoBeanList(web, new ArrayList<>(Arrays.asList(section)));
        MessageDataEx.setCurrentTabPos(section.setCurrentTabPos(0));
        page.call("onAppMessageShare", "{\"sessionId\":\"lisi\",\"sessionType\":0,\"content\":{\"title\":\"宣教\"}}");
        waitForNetwork();
        assertEquals("success", page.answer());
        // The shared message is found in the fake store by its content text. It must be addressed
        // to the sessionId and carry the share's title in its attachment.
        JsonObject sent = api.store().find("im_messages", "content", "分享");
        assertEquals("lisi", sent.get("to").getAsString());
        assertTrue(sent.get("attach").getAsString().contains("宣教"));
        // existsCert answers 0 here, and the signature image answer is empty.
        page.call("existsCert", "null");
        assertEquals("0", page.answer());
        page.call("getCASignImage", "null");
        assertEquals("", page.answer());
        // popWindow finishes the browser.
        page.call("popWindow", "null");
        assertTrue(web.isFinishing());
    }

    @Test
    public void httpClientAnswersWhenAddedToAPage() throws Exception {
        openPage();
        ((DWebView) web.findViewById(R.id.bridge_view)).addJavascriptObject(new HybridHttpClient(web), "http");
        String base = System.getProperty("api.base.url");
        page.call("http.getAsyn", "{\"url\":\"" + base + "app/app_id/2021000000000001\"}");
        waitForNetwork();
        assertEquals("随访管理", new JSONObject(page.answer()).getJSONObject("data").getString("name"));
        // patchAsyn sends params as the request body, and the answer's data carries the updated
        // field, which the fake store now holds too.
        page.call("http.patchAsyn", "{\"url\":\"" + base + "user\",\"params\":{\"intro\":\"擅长高血压\"}}");
        waitForNetwork();
        assertEquals("擅长高血压", new JSONObject(page.answer()).getJSONObject("data").getString("intro"));
        assertEquals("擅长高血压", api.store().find("users", "username", "zhangsan").get("intro").getAsString());
        // a failed request is answered too, with the server's code
        page.call("http.getAsyn", "{\"url\":\"" + base + "no/such/path\"}");
        waitForNetwork();
        // The server's 404 comes back in the answer's code field.
        assertEquals(404, new JSONObject(page.answer()).getInt("code"));
    }
}
