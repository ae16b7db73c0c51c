/*
 * Robolectric tests for MDTWebActivity: opening an address through the router, turning app-scheme
 * links into other screens, handling dialer and document links, the progress and error views, and
 * the scan call a page makes over the bridge. Each test builds the activity from an intent, wraps
 * its bridge view in a Page, and then drives the page's WebViewClient and WebChromeClient
 * callbacks or the bridge objects directly. No page is fetched, so every load, error and answer
 * comes from these calls.
 */
package com.alleno.njch_hospital.module.mdt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.MiddlerWareActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.personal.ScannerActivity;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.txutils.config.TxRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app H5 browser and its links, scanning from a page. */
@RunWith(RobolectricTestRunner.class)
public class HybridWebTest extends AppTest {
    /**
     * A hash-routed address that serves as both the routed URL and the text expected on the
     * clipboard.
     */
    private static final String URL = "https://hospital.example/front/doctor/#/treatRecord";

    /**
     * setup() takes the activity through create, start and resume, with the address or link in the
     * same ROUTER_PARAM extra that the router writes.
     */
    static MDTWebActivity open(String routerParam) {
        return Robolectric.buildActivity(MDTWebActivity.class, new Intent().putExtra(TxRouter.ROUTER_PARAM, routerParam)).setup().get();
    }

    /**
     * Page.of(DWebView) unwraps the inner WebView, so shadow calls and bridge lookups reach the
     * view the activity configured.
     */
    static Page page(Activity web) {
        return Page.of((DWebView) web.findViewById(R.id.bridge_view));
    }

    @Test
    public void routeLoadsUrlWithAppUserAgent() {
        loginAs("zhangsan");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is taken from app code, and its intent is caught and replayed into a freshly
        // built activity, so the test covers the extras the router actually puts there.
        TxRouter.openMDTWebViewActivity(URL);
        Intent route = nextStarted(home, MDTWebActivity.class);
        MDTWebActivity web = Robolectric.buildActivity(MDTWebActivity.class, route).setup().get();
        Page page = page(web);
        assertEquals(URL, page.url());
        // Only the suffix is checked, so whatever default user agent comes before it does not
        // matter.
        assertTrue(page.userAgent().endsWith(";alleno1221doctor"));
        // five quick taps on the title copy the page's address
        for (int i = 0; i < 5; i++) {
            // The five clicks come with no delay between them, which counts as five quick taps.
            web.findViewById(R.id.tv_title).performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appLinksAreRoutedNotLoaded() {
        // The h5 link's url parameter carries its own query ("?b=1"), and it must arrive whole in
        // activity_params.
        MDTWebActivity h5 = open("chinacaringnjchdoctor://h5?url=https://hospital.example/a?b=1");
        HybridActivityParams params = (HybridActivityParams) nextStarted(h5, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/a?b=1", params.getUrl());
        assertTrue(h5.isFinishing());
        // native routes, without and with a query (its one value goes as router_param)
        nextStarted(open("chinacaringnjchdoctor://mdt/middleware"), MiddlerWareActivity.class);
        // The single query value "t1" becomes ROUTER_PARAM on the started screen.
        Intent team = nextStarted(open("chinacaringnjchdoctor://person/treatRecord?tid=t1"), TeamMessageActivity.class);
        assertEquals("t1", team.getStringExtra(TxRouter.ROUTER_PARAM));
        assertEquals("漫游记录", team.getStringExtra("tag"));
    }

    @Test
    public void pageLinksAndLoadErrors() {
        MDTWebActivity web = open(URL);
        Page page = page(web);
        WebView view = (WebView) ((DWebView) web.findViewById(R.id.bridge_view)).getView();
        WebViewClient client = page.shadow().getWebViewClient();
        // A true return means the activity handled the link itself and the WebView does not load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:02588888888"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals("tel:02588888888", dial.getDataString());
        // a document: asked first, then handed to the browser
        assertTrue(client.shouldOverrideUrlLoading(view, "https://hospital.example/files/report.pdf?v=2"));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.alleno.txutils.R.id.tv_custom_dialog_confirm).performClick();
        assertEquals("https://hospital.example/files/report.pdf?v=2", shadowOf(web).getNextStartedActivity().getDataString());
        // progress while loading
        ProgressBar progress = (ProgressBar) view.getChildAt(view.getChildCount() - 1);
        page.shadow().getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // a failed load shows the error view; a tap on it loads again
        View error = web.findViewById(R.id.rl_error);
        // The error comes before the finish, the order a WebView reports a failed load in, and
        // visibility is checked only after both.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", URL);
        client.onPageFinished(view, URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Reloads are counted before the tap, so the check does not depend on any reloads during
        // setup.
        int reloads = page.shadow().getReloadInvocations();
        error.performClick();
        assertEquals(reloads + 1, page.shadow().getReloadInvocations());
        // A finish with no error before it hides both the error view and the progress bar.
        client.onPageFinished(view, URL);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void scannedLinkOpensAndTextGoesBackToPage() {
        // Camera permission is granted up front so the scan call can start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MDTWebActivity web = open(URL);
        Page page = page(web);
        String link = "https://hospital.example/front/doctor/#/qr?id=7";
        // "null" becomes the data field and the callback stub is the next cbN. page.answer() later
        // reads the script that calls that stub.
        page.call("scan", "null");
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(HybridClient.SCANNER, scan.requestCode);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // A successful scan finishes the scanner, and its result intent is then delivered to the
        // web activity by hand.
        scanner.onScanQRCodeSuccess(link);
        assertTrue(scanner.isFinishing());
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The answer to the page is posted to the main looper, so it has to be idled before the
        // last evaluated script is read.
        ShadowLooper.idleMainLooper();
        assertEquals(link, page.answer());
        HybridActivityParams opened = (HybridActivityParams) nextStarted(web, MDTWebActivity.class).getSerializableExtra("activity_params");
        assertEquals(link, opened.getUrl());
        // plain text only goes back to the page
        page.call("scan", "null");
        scan = shadowOf(web).getNextStartedActivityForResult();
        // This drops the scanner start from the queue, so the final null check sees only what the
        // plain-text result starts.
        shadowOf(web).clearNextStartedActivities();
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(ScannerActivity.SCAN_RESULT, "B12345"));
        assertEquals("B12345", page.answer());
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
