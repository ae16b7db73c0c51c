/*
 * Tests tiny apps run in the H5 container. openTinyApp logs in as zhangsan and feeds a tinyapp
 * deep link to MDTWebActivity, which finishes itself; after an 800 ms delay on the main looper it
 * starts an H5Activity, which the helper builds. Page wraps the container's web view so tests can
 * call JSAPI names, read their results and drive the dialogs they open, while the fake api server
 * records uploads and serves the about data. Separate cases check the DSBridge for a whitelisted
 * hybrid address, the error page on a failed load, and MyUrlInterceptPlugin injecting its bridge
 * into a page built by HybridTools.getH5Page.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.function.MiddlerWareActivity;
import com.alleno.njch_hospital.module.hybrid.activity.AboutTinyAppActivity;
import com.alleno.njch_hospital.module.main.MyUrlInterceptPlugin;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.Page;
import com.alleno.njch_hospital.module.personal.manager.TxUploadFileManager;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tiny apps in the mPaaS container and their JSAPI, about a tiny app, the legacy bridge plugin. */
@RunWith(RobolectricTestRunner.class)
public class TinyAppTest extends AppTest {
    private static final String APP_ID = "2021000000000001";

    /**
     * The default link points the tiny app at pages/visit/index, which becomes the hash fragment
     * of the loaded address.
     */
    private H5Activity openTinyApp() {
        return openTinyApp("&url=pages/visit/index");
    }

    /** The tiny app that a link with these parameters after its app id opens. */
    private H5Activity openTinyApp(String parameters) {
        // The tiny app's JSAPIs answer from the logged-in session, so zhangsan is logged in before
        // the link is opened.
        loginAs("zhangsan");
        // parameters is appended unchanged after the app id, so when it is not empty it must start
        // with &, as in the default "&url=pages/visit/index".
        MDTWebActivity link = Robolectric.buildActivity(MDTWebActivity.class, new Intent()
                .putExtra(TxRouter.ROUTER_PARAM, "chinacaringnjchdoctor://tinyapp?appid=" + APP_ID + parameters)).setup().get();
        // The link activity only passes the link on and finishes itself.
        assertTrue(link.isFinishing());
        // a tiny app still open (from a case before) is closed first, the new one starts 800 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return Robolectric.buildActivity(H5Activity.class, nextStarted(link, H5Activity.class)).setup().get();
    }

    @Test
    public void aLinkWithOnlyTheAppIdOpensTheApp() {
        // With no url parameter the app still opens at index.html; startsWith allows any suffix
        // the container adds, and the url doubles as the failure message.
        String url = Page.ofContainer(openTinyApp("")).url();
        assertTrue(url, url.startsWith("https://" + APP_ID + ".tinyapp.example/index.html"));
    }

    @Test
    public void tinyAppLinkOpensInContainerAndItsJsapiReachesThePlugin() throws Exception {
        H5Activity app = openTinyApp();
        Page page = Page.ofContainer(app);
        // The url parameter becomes the fragment after #.
        assertEquals("https://" + APP_ID + ".tinyapp.example/index.html#pages/visit/index", page.url());
        // The container appends the app's own suffix to the web view's user agent.
        assertTrue(page.userAgent().endsWith("examplecorp1221doctor"));
        // Each caring* JSAPI answers from the logged-in session: the access token, the user name
        // and the bound device id.
        assertEquals("test-zhangsan", page.jsapi("caringGetToken", "{}").getString("access_token"));
        assertEquals("zhangsan", page.jsapi("caringGetUserInfo", "{}").getString("username"));
        assertEquals(BOUND_DEVICE, page.jsapi("caringGetAppInfo", "{}").getString("device_id"));
        // An unknown caring* name still gets an answer, carrying error 1, rather than no reply.
        assertEquals(1, page.jsapi("caringNoSuchApi", "{}").getInt("error"));
        // routes_url opens a native screen by its route, while caringPushWindow opens a plain web
        // address in MDTWebActivity outside the tiny app.
        page.jsapi("caringOpenNativeInterface", "{\"routes_url\":\"/mdt/middleware\"}");
        nextStarted(app, MiddlerWareActivity.class);
        page.jsapi("caringPushWindow", "{\"url\":\"https://hospital.example/front/doctor/#/visit\"}");
        nextStarted(app, MDTWebActivity.class);
    }

    @Test
    public void jsapiDialogsScreensAndClose() throws Exception {
        H5Activity app = openTinyApp();
        Page page = Page.ofContainer(app);
        // caringPrompt answers only once its dialog is confirmed, so the text is typed and confirm
        // clicked before the result is read.
        page.jsapi("caringPrompt", "{\"title\":\"备注\",\"placeHolder\":\"请输入备注\",\"maxLength\":20}");
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_back_reason)).setText("复查血常规");
        prompt.findViewById(R.id.tv_custom_dialog_confirm).performClick();
        assertEquals("复查血常规", page.result().getString("text"));
        // mode 1 with beginDate preselects that date, and tapping the confirm label returns it in
        // the same format.
        page.jsapi("caringTimePicker", "{\"mode\":1,\"beginDate\":\"2024-06-01\"}");
        Page.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("2024-06-01", page.result().getString("time"));
        assertEquals("0", page.jsapi("caringExistsCert", "{}").getString("data"));
        page.jsapi("caringOpenShare", "{\"text\":\"随访提醒\",\"shareMedia\":\"WXSceneSession\"}");
        assertEquals("success", page.result().getString("data"));
        // caringOpenDoctor passes the username on to the contact card screen.
        page.jsapi("caringOpenDoctor", "{\"username\":\"lisi\"}");
        assertEquals("lisi", nextStarted(app, ContactInfoActivity.class).getStringExtra("username"));
        // type 1 selects a team session, so id is a team id and the team chat opens.
        page.jsapi("caringStartConversation", "{\"id\":\"tid-1\",\"type\":1}");
        nextStarted(app, TeamMessageActivity.class);
        // Closing the tiny app finishes the H5Activity that hosts it.
        page.jsapi("caringCloseMicroApp", "{}");
        assertTrue(app.isFinishing());
    }

    @Test
    public void pageUploadsFilesToTheUrlItGives() throws Exception {
        Page page = Page.ofContainer(openTinyApp());
        // The upload needs a real file on disk, so a few bytes are written under the app's cache
        // directory.
        File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "wound.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg-bytes".getBytes("UTF-8"));
        }
        // api.base.url is the fake server's base address, read from a system property; the
        // concatenations below assume it ends with a slash.
        String base = System.getProperty("api.base.url");
        // The page supplies the upload address, the authorization header value and a list of local
        // paths, and the container posts the files to that address.
        page.jsapi("caringUploadFiles", "{\"url\":\"" + base + "h5/upload\",\"authorization\":\"Bearer test-zhangsan\",\"filePaths\":[\"" + photo.getPath() + "\"]}");
        waitForNetwork();
        // The fake server gives the first stored file id 1 and returns its address in imageUrls.
        assertEquals(base + "h5/files/1", page.result().getJSONArray("imageUrls").getString(0));
        JsonObject stored = api.store().find("h5_files", "id", "1");
        assertEquals("wound.jpg", stored.get("name").getAsString());
        // an address the server doesn't have: the page is told the code
        page.jsapi("caringUploadFiles", "{\"url\":\"" + base + "h5/nowhere\",\"authorization\":\"Bearer test-zhangsan\",\"filePaths\":[\"" + photo.getPath() + "\"]}");
        waitForNetwork();
        assertEquals(404, page.result().getInt("code"));
        // the batch upload builds one request of all files (the file server isn't here: it is cancelled at once)
        TxUploadFileManager.uploadPicsByRetrofit(org.robolectric.RuntimeEnvironment.getApplication(), Arrays.asList(photo.getPath(), photo.getPath()), new MyResponseCallback<HttpResultNew<List<String>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<String>> result) {
            }

            @Override
            public void onError(TxException e) {
            }
        }).cancel();
    }

    @Test
    public void aboutShowsTheTinyAppFromTheServer() {
        H5Activity app = openTinyApp();
        // RoboMenu gives the container a real Menu to fill without a toolbar.
        Menu menu = new RoboMenu(app);
        // The first item of the options menu is the about entry.
        assertTrue(app.onCreateOptionsMenu(menu));
        assertEquals("关于", menu.getItem(0).getTitle().toString());
        // Selecting it starts AboutTinyAppActivity for this app; its name, server and version are
        // loaded after setup, hence the wait.
        app.onOptionsItemSelected(menu.getItem(0));
        Activity about = Robolectric.buildActivity(AboutTinyAppActivity.class, nextStarted(app, AboutTinyAppActivity.class)).setup().get();
        waitForNetwork();
        assertEquals("随访管理", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("信息中心", ((TextView) about.findViewById(R.id.tv_app_server)).getText().toString());
        assertEquals("Version 1.2.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }

    @Test
    public void whitelistedPageGetsTheDsBridgeAndFailedLoadsTheErrorPage() throws Exception {
        loginAs("zhangsan");
        // startUrl only fires an intent, so a bare activity collects it and the H5Activity is
        // built from that intent.
        HybridTools.startUrl("http://hospital.example/jsbridge_mpaas.html");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        H5Activity app = Robolectric.buildActivity(H5Activity.class, nextStarted(from, H5Activity.class)).setup().get();
        Page page = Page.ofContainer(app);
        // call invokes a bridge method with a JSON argument string (here the literal null), and
        // answer returns its reply.
        page.call("getUserInfo", "null");
        assertEquals("zhangsan", new JSONObject(page.answer()).getString("username"));
        // setTitle writes to the container's own title view.
        page.call("setTitle", "{\"title\":\"随访\"}");
        assertEquals("随访", ((TextView) app.findViewById(R.id.tv_title)).getText().toString());

        // A load error for the same address swaps the page for the local error page, loaded
        // through loadDataWithBaseURL.
        page.shadow().getWebViewClient().onReceivedError(null, -2, "no host", "http://hospital.example/jsbridge_mpaas.html");
        assertTrue(page.shadow().getLastLoadDataWithBaseURL().data.contains("页面加载失败"));

        // a page elsewhere whose address only names the maker gets no bridge
        HybridTools.startUrl("https://pages.example/index.html?from=alleno");
        H5Activity other = Robolectric.buildActivity(H5Activity.class, nextStarted(from, H5Activity.class)).setup().get();
        // No _dsbridge interface is registered on that page's web view.
        assertNull(Page.ofContainer(other).shadow().getJavascriptInterface("_dsbridge"));
    }

    @Test
    public void legacyPluginInjectsItsBridgeWhenRegistered() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A container page is made for the address in the bare activity's context.
        H5Page h5Page = HybridTools.getH5Page(from, "http://www.abc.com", null, null);
        JSONObject url = new JSONObject();
        url.put("url", "http://www.abc.com");
        com.alibaba.fastjson.JSONObject param = com.alibaba.fastjson.JSONObject.parseObject(url.toString());
        // interceptEvent returns false for h5PageShouldLoadUrl, so the load goes on, and the
        // plugin registers its bridge on the page on the way.
        assertFalse(new MyUrlInterceptPlugin().interceptEvent(new H5Event("h5PageShouldLoadUrl", param, h5Page), new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(com.alibaba.fastjson.JSONObject result) {
                return false;
            }

            @Override
            public Activity getActivity() {
                return from;
            }
        }));
        // Stores the value v9 under visit in the hybrid session data that getSessionData reads.
        com.alleno.njch_hospital.module.mdt.HybridUtil.setSession(from, "visit", "v9");
        Page page = Page.of(((H5PageImpl) h5Page).getContentView());
        // The argument is a JSON string literal, hence the inner quotes; the answer is the raw
        // stored value.
        page.call("getSessionData", "\"visit\"");
        assertEquals("v9", page.answer());
    }
}
