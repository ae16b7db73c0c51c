/*
 * Exercises CATools' signing and certificate handling with the BJCA SDK running under Robolectric.
 * Each case logs in zhangsan and uses a bare Activity as the page. The callback stores the signed
 * response and stamp picture in answer, or "error" plus the message. A sign request without a
 * certificate waits until drawStamp completes the SDK's stamp page. An expired certificate is
 * produced by moving the system clock forward. dealAccountCert is checked to keep the certificate
 * for the same doctor and to remove it after another doctor logs in.
 */
package com.alleno.njch_hospital.module.ca;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alleno.njch_hospital.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.StampDrawActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What an H5 page's sign request (startCASign) and Home's account check do through CATools. */
@RunWith(RobolectricTestRunner.class)
public class CAToolsTest extends AppTest {

    private Activity page;
    /**
     * Index 0 holds the response, or the error text; index 1 holds the stamp picture. Both stay
     * null until a callback runs.
     */
    private final String[] answer = new String[2];

    @Before
    public void onPage() {
        loginAs("zhangsan");
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The user writes a stamp on the SDK's page and confirms it. */
    public static void drawStamp(Activity from) {
        // nextStarted asserts that the SDK started StampDrawActivity and supplies that intent, so
        // the screen is built exactly as the app asked for it.
        ActivityController<StampDrawActivity> draw = Robolectric.buildActivity(StampDrawActivity.class, nextStarted(from, StampDrawActivity.class)).setup();
        // The pad is child 2 of the content root, and the confirm control is child 1 of child 3.
        // These positions come from the SDK page's layout and move if that layout changes.
        ViewGroup root = (ViewGroup) ((ViewGroup) draw.get().findViewById(android.R.id.content)).getChildAt(0);
        View pad = root.getChildAt(2);
        // A down at (10,10) followed by a move to (80,40) leaves one stroke on the pad; the first
        // case later expects a non-empty stamp picture.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 40, 0));
        ((ViewGroup) root.getChildAt(3)).getChildAt(1).performClick();
        draw.destroy();
    }

    private CATools.OnSignCallBack callback() {
        return new CATools.OnSignCallBack() {
            @Override
            public void onSuccess(String response, String message, String stampPic) {
                answer[0] = response;
                answer[1] = stampPic;
            }

            @Override
            public void onError(String response, String message) {
                answer[0] = "error " + message;
            }
        };
    }

    @Test
    public void withoutCertificateItIsDownloadedAndStampedBeforeSigning() {
        // Two ids are sent, so the signed response is expected to carry two uniqueIds.
        CATools.getInstance().CAStartSign(page, Arrays.asList("rx-1", "rx-2"), callback());
        // The toast and the still-null answer show that signing waits on the certificate download
        // and stamp. Once the stamp is drawn, the callback receives the signed response.
        assertEquals("本地证书不存在，请先下载", ShadowToast.getTextOfLatestToast());
        assertNull(answer[0]);
        drawStamp(page);

        JsonObject signed = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals("0", signed.get("status").getAsString());
        assertEquals(2, signed.getAsJsonArray("uniqueIds").size());
        assertEquals(BJCASDK.getInstance().getStampPic(page), answer[1]);
        assertFalse(answer[1].isEmpty());
    }

    @Test
    public void anExpiredCertificateIsRenewedThenSigned() {
        CATools.getInstance().certDown(page, callback());
        drawStamp(page);
        // After 400 days the downloaded certificate counts as expired, so the next CAStartSign
        // renews it before signing rx-9.
        ShadowSystemClock.advanceBy(Duration.ofDays(400));

        CATools.getInstance().CAStartSign(page, Arrays.asList("rx-9"), callback());
        JsonObject signed = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals("0", signed.get("status").getAsString());
        assertEquals("rx-9", signed.getAsJsonArray("uniqueIds").get(0).getAsString());
    }

    @Test
    public void homeClearsTheCertificateOnlyWhenThePhoneChanged() {
        // The first call runs with no certificate, the second after one is downloaded; both run
        // for zhangsan, so the certificate stays.
        CATools.getInstance().dealAccountCert(page);
        CATools.getInstance().certDown(page, callback());
        drawStamp(page);
        CATools.getInstance().dealAccountCert(page);
        assertTrue(BJCASDK.getInstance().existsCert(page));

        // With lisi logged in, the current user's phone differs from the one the certificate was
        // taken with, and dealAccountCert removes it.
        loginAs("lisi");
        CATools.getInstance().dealAccountCert(page);
        assertFalse(BJCASDK.getInstance().existsCert(page));
    }
}
