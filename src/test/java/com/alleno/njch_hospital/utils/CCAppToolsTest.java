package com.alleno.njch_hospital.utils;

import android.app.Activity;
import android.app.Dialog;

import com.alleno.njch_hospital.module.login.SplashActivity;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.main.activity.HomeAppTest;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.widget.CusDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Dialogs the server configures per screen (app/config, fetched at start-up, cached). */
@RunWith(RobolectricTestRunner.class)
public class CCAppToolsTest extends HomeAppTest {

    /** The texts of each configured dialog shown since the given count of shown dialogs. */
    private static List<List<String>> shownSince(int before) {
        List<List<String>> shown = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(before, dialogs.size())) {
            if (dialog instanceof CusDialog) {
                shown.add(texts(dialog.getWindow().getDecorView()));
            }
        }
        return shown;
    }

    @Test
    public void homesNoticeShowsOnce() {
        loginAs("zhangsan");
        SPUtils.put(RuntimeEnvironment.getApplication(), "sp1", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForNetwork();
        nextStarted(splash, HomeActivity.class);
        startHome();
        assertEquals(Arrays.asList(Arrays.asList("系统通知", "本周六凌晨2点至4点系统维护，期间消息可能延迟。", "知道了")), shownSince(0));
        int before = ShadowDialog.getShownDialogs().size();
        startHome();
        assertEquals(0, shownSince(before).size());
    }

    private JsonObject config(String page, boolean persistent, int enabled, String title, String negative) {
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        info.addProperty("content", "内容");
        info.addProperty("negative_text", negative);
        info.addProperty("positive_text", "好");
        JsonObject config = new JsonObject();
        config.addProperty("client_id", "APP_CONFIG_ID_PLACEHOLDER");
        config.addProperty("type", "dialog");
        config.addProperty("page_android", page);
        config.addProperty("enabled", enabled);
        config.addProperty("is_persistent", persistent);
        config.add("info", info);
        api.store().list("app_config").add(config);
        return config;
    }

    @Test
    public void persistentShowEveryTimeDisabledAndOtherPagesNever() {
        config("SettingActivity", true, 1, "每次", "");
        config("SettingActivity", false, 0, "停用", "");
        config("AboutActivity", true, 1, "别的页面", "");
        config("SettingActivity", false, 1, "一次", "不再提示");
        config("SettingActivity", false, 1, "另一次", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCAppTools.initAPPConfig();
        waitForNetwork();

        CCAppTools.initDialog(activity, "SettingActivity");
        assertEquals(Arrays.asList(Arrays.asList("每次", "内容", "好"), Arrays.asList("一次", "内容", "不再提示", "好"),
                Arrays.asList("另一次", "内容", "好")), shownSince(0));
        int before = ShadowDialog.getShownDialogs().size();
        CCAppTools.initDialog(activity, "SettingActivity");
        assertEquals(Arrays.asList(Arrays.asList("每次", "内容", "好")), shownSince(before));
    }
}
