/*
 * Covers the electronic-signature screen. The first tap of the download item fetches the
 * certificate and has a stamp drawn. The second tap opens the SDK's certificate detail. The H5
 * route opens the stamp editor showing the current stamp, and redrawing it swaps the image. The
 * class has its own texts, which joins every TextView's text in a view tree.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.ca.CAToolsTest;
import com.alleno.txutils.config.TxRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.org.bjca.sdk.core.kit.CertDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** From the personal centre's "电子签名": download the certificate, show it, see and change the stamp. */
@RunWith(RobolectricTestRunner.class)
public class CAManagerTest extends AppTest {

    @Test
    public void downloadsThenShowsTheCertificateAndTheRouteOpensTheStamp() {
        loginAs("zhangsan");
        Activity manager = Robolectric.buildActivity(CAManagerActivity.class).setup().get();
        click(manager, R.id.ll_cart_down);
        // The download only completes once a stamp is drawn, so the success toast is checked after
        // drawStamp.
        CAToolsTest.drawStamp(manager);
        assertEquals("证书下载成功", ShadowToast.getTextOfLatestToast());

        // After the download, the same item opens the certificate detail.
        click(manager, R.id.ll_cart_down);
        Activity cert = Robolectric.buildActivity(CertDetailActivity.class, nextStarted(manager, CertDetailActivity.class)).setup().get();
        // A substring check on the joined text, so the phone line only has to appear somewhere.
        assertTrue(texts(cert.getWindow().getDecorView()).contains("手机号：13800001001"));

        TxRouter.openForH5(TxRouter.CASignEditActivity);
        waitForNetwork();
        Activity stamp = Robolectric.buildActivity(CASignEditActivity.class, nextStarted(manager, CASignEditActivity.class)).setup().get();
        ImageView shown = stamp.findViewById(R.id.ivSignShow);
        assertEquals(View.VISIBLE, shown.getVisibility());
        Drawable before = shown.getDrawable();
        click(stamp, R.id.tv_right);
        CAToolsTest.drawStamp(stamp);
        // This compares identity, so any new Drawable object passes, even one with the same
        // picture.
        assertNotSame(before, shown.getDrawable());
    }

    private static String texts(View view) {
        // Walks the tree depth-first and adds one line per TextView, Buttons and EditTexts
        // included. Views of other kinds add nothing.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
