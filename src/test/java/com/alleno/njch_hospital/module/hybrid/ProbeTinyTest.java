package com.alleno.njch_hospital.module.hybrid;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTinyTest extends AppTest {
    @Test
    public void probe() throws Exception {
        loginAs("zhangsan");
        Robolectric.buildActivity(MDTWebActivity.class, new Intent().putExtra("router_param", "chinacaringnjchdoctor://tinyapp?appid=2021000000000001&url=pages/index")).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("PROBE next=" + next + " " + next.getExtras());
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        System.out.println("PROBE url=" + shadowOf(web).getLastLoadedUrl() + " ua=" + web.getSettings().getUserAgentString());
        Object bridge = shadowOf(web).getJavascriptInterface("__nebulaBridge");
        java.lang.reflect.Method m = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        m.setAccessible(true);
        String[][] calls = {
            {"caringGetToken", "{}"},
            {"caringGetUserInfo", "{}"},
            {"caringGetAppInfo", "{}"},
            {"myapi", "{\"param1\":\"a\",\"param2\":\"b\"}"},
            {"caringPushWindow", "{\"url\":\"https://hospital.example/x\"}"},
            {"caringOpenNativeInterface", "{\"routes_url\":\"/mdt/middleware\"}"},
            {"caringStartMicroApp", "{\"appId\":\"2021000000000002\",\"indexPage\":\"pages/a\"}"},
            {"caringUploadFiles", "{\"url\":\"" + System.getProperty("api.base.url") + "h5/upload\",\"authorization\":\"Bearer test-zhangsan\",\"filePaths\":[\"/nonexist.png\"]}"},
            {"caringReloadPage", "{}"},
            {"caringExistsCert", "{}"},
            {"caringPrompt", "{\"title\":\"t\"}"},
            {"unknownAction", "{}"},
            {"caringFoo", "{}"},
        };
        int i = 0;
        for (String[] c : calls) {
            String before = shadowOf(web).getLastEvaluatedJavascript();
            try {
                m.invoke(bridge, c[0], c[1], "cb_" + (++i));
                for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
            } catch (Throwable t) { Throwable x = t; while (x.getCause() != null) x = x.getCause(); x.printStackTrace(System.out); }
            String js = shadowOf(web).getLastEvaluatedJavascript();
            Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("PROBE " + c[0] + " js=" + (js != null && js.equals(before) ? "-" : js) + " started=" + (n == null ? "-" : n.getComponent() + " " + n.getExtras()) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        System.out.println("PROBE menu=" + shadowOf(h5).getOptionsMenu());
    }
}
