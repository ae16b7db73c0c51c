package com.alleno.njch_hospital.module.session;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The IM tests' start: privacy agreed (the IM part initialised), zhangsan logged in and connected to NIM as the login leaves him. */
public abstract class ImTest extends AppTest {

    @Before
    public void connected() {
        HomeActivity.isService = false;
        MessageDataEx.setCurrentTabPos(null);
        Application app = RuntimeEnvironment.getApplication();
        // what the privacy statement's "agree" does
        ((CustomApplication) app).initSensitiveDataConfig();
        SPUtils.put(app, "sp1", true);
        loginAs("zhangsan");
        IMTools.connectNIM(app, false);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /** Lets the stand-ins answer (the IM sync runs every second) and the app's delayed steps run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            waitForNetwork();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue("not reached in time", condition.getAsBoolean());
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first visible view under root of the class given, showing the text given (any text when null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
