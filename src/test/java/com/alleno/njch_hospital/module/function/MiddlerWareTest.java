/*
 * Tests the developer panel MiddlerWareActivity, opened through the "/mdt/middleware" route as an
 * H5 page would open it, and each of its entries. The entries open a typed URL or a bundled bridge
 * test page in MDTWebActivity, launch a tiny app by id, and open the NIM and certificate test
 * screens. Each entry is checked by the intent it starts, read from the panel through nextStarted.
 */
package com.alleno.njch_hospital.module.function;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.Page;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The developer panel, reached through its route (an H5 page's openNativeInterface), and its test screens. */
@RunWith(RobolectricTestRunner.class)
public class MiddlerWareTest extends AppTest {

    private static String openedUrl(Activity from) {
        // The URL travels inside a serialized HybridActivityParams under "activity_params", not as
        // a plain string extra.
        return ((HybridActivityParams) nextStarted(from, MDTWebActivity.class).getSerializableExtra("activity_params")).getUrl();
    }

    @Test
    public void panelOpensPagesTinyAppsAndTestScreens() {
        loginAs("zhangsan");
        // Clears the stack so the route starts the panel from the activity built next, where
        // nextStarted looks for it.
        ActivityUtils.getInstance().finishAllActivity();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TxRouter.openForH5("/mdt/middleware");
        MiddlerWareActivity panel = Robolectric.buildActivity(MiddlerWareActivity.class, nextStarted(from, MiddlerWareActivity.class)).setup().get();
        View root = panel.findViewById(android.R.id.content);
        type(panel, R.id.et_url, "https://hospital.example/front/doctor/#/test");
        Page.tap(root, "打开网页");
        assertEquals("https://hospital.example/front/doctor/#/test", openedUrl(panel));
        Page.tap(root, "原生功能测试页");
        assertEquals("file:///android_asset/jsbridge.html", openedUrl(panel));
        type(panel, R.id.et_app_id, "2021000000000001");
        Page.tap(root, "启动小程序");
        // The tiny-app URL is built from the app id, followed after "#" by whatever text the index
        // field currently holds.
        assertEquals("https://2021000000000001.tinyapp.example/index.html#" + ((EditText) panel.findViewById(R.id.et_app_index)).getText(),
                nextStarted(panel, H5Activity.class).getStringExtra("url"));

        Page.tap(root, "云信测试");
        NIMTestActivity nim = Robolectric.buildActivity(NIMTestActivity.class, nextStarted(panel, NIMTestActivity.class)).setup().get();
        // The NIM test screen opens with its account field already filled.
        assertEquals("009130", ((EditText) nim.findViewById(R.id.et_account)).getText().toString());
        Page.tap(root, "CA测试");
        CertActivity cert = Robolectric.buildActivity(CertActivity.class, nextStarted(panel, CertActivity.class)).setup().get();
        cert.findViewById(R.id.id_btn_cert_exists).performClick();
        // With no certificate stored locally, the existence check answers with a toast.
        assertEquals("本地暂未下载证书", ShadowToast.getTextOfLatestToast());
    }
}
