package com.alleno.njch_hospital.module.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.AESCryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.rong.eventbus.EventBus;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Rong chat's tests: a doctor logged in and connected as the app leaves him, the kit's singletons fresh. */
public abstract class RongTest extends AppTest {

    /** Earlier tests' kit state goes: the app's Rong singletons, the connection, caches, modules, their screens' subscriptions. */
    @Before
    public void freshRong() throws Exception {
        setStatic(RongProviderImpl.class, "mRongCloudInstance", null);
        setStatic(RongContext.class, "instance", null);
        setStatic(UserInfoManager.class, "doctorDao", null);
        set(RongIMClient.getInstance(), "currentUserId", null);
        set(get(RongIMClient.getInstance(), "server"), "token", null);
        ((List<?>) get(EventBus.getDefault(), "subscribers")).clear();
        org.greenrobot.eventbus.EventBus appBus = org.greenrobot.eventbus.EventBus.getDefault();
        for (Object screen : new ArrayList<>(((Map<?, ?>) get(appBus, "typesBySubscriber")).keySet())) {
            if (screen instanceof Activity) {
                appBus.unregister(screen);
            }
        }
        for (String cache : new String[]{"users", "groups"}) {
            ((Map<?, ?>) get(RongUserInfoManager.getInstance(), cache)).clear();
        }
        for (String asked : new String[]{"askedUsers", "askedGroups"}) {
            ((Collection<?>) get(RongUserInfoManager.getInstance(), asked)).clear();
        }
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            RongExtensionManager.getInstance().unregisterExtensionModule(module);
        }
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        DbUtils.getInstance().initGreenDao(RuntimeEnvironment.getApplication());
    }

    /** Logged in with the Rong token the login stored, the privacy policy agreed (the app starts its Rong part), connected. */
    protected void connectAs(final String username) {
        loginAs(username);
        Context app = RuntimeEnvironment.getApplication();
        TxUserManager.getInstance().setRongToken(app, api.store().find("rong_users", "user_id", username).get("token").getAsString());
        ((CustomApplication) app).initSensitiveDataConfig();
        waitUntil(() -> username.equals(RongIM.getInstance().getCurrentUserId()));
    }

    /** The conversation screen as the kit opens it (RongIM.startConversation's rong:// link), resolved through the manifest. */
    protected <T extends Activity> T open(Class<T> expected, Conversation.ConversationType type, String targetId, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(from, type, targetId, title);
        Intent link = nextStarted(from);
        assertEquals("rong", link.getData().getScheme());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(expected.getName(), info.activityInfo.name);
        T activity = Robolectric.buildActivity(expected, link.setClassName(from, expected.getName())).setup().get();
        waitForNetwork();
        return activity;
    }

    /** The next activity started, whatever it is. */
    protected static Intent nextStarted(Activity from) {
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started after " + from.getClass().getSimpleName(), next != null);
        return next;
    }

    /** A message as the IM server stores it when another member sends it; text content encrypted as the app sends it. */
    protected JsonObject receive(String type, String from, String to, String objectName, JsonObject content) {
        if ("RC:TxtMsg".equals(objectName)) {
            content.addProperty("content", AESCryptUtils.encrypt(content.get("content").getAsString()));
        }
        int id = api.store().list("rong_messages").size() + 1;
        JsonObject message = new JsonObject();
        message.addProperty("message_id", id);
        message.addProperty("conversation_type", type);
        message.addProperty("target_id", to);
        message.addProperty("sender_id", from);
        message.addProperty("object_name", objectName);
        message.addProperty("flag", 3);
        message.addProperty("content", content.toString());
        message.addProperty("sent_time", System.currentTimeMillis());
        api.store().list("rong_messages").add(message);
        return message;
    }

    /** Types and sends a text through a conversation's input area; the message as the IM server stored it. */
    protected JsonObject send(Activity conversation, String text) {
        final JsonArray messages = api.store().list("rong_messages");
        final int before = messages.size();
        find(conversation.getWindow().getDecorView(), EditText.class).setText(text);
        withText(conversation.getWindow().getDecorView(), "发送").performClick();
        waitUntil(() -> messages.size() > before);
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** Waits (up to about 5 s) for what the stand-in's answers and the kit's poll bring to the main thread. */
    protected static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> "");
    }

    /** The same, telling the state when it times out. */
    protected static void waitUntil(BooleanSupplier condition, Supplier<?> state) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            waitForNetwork();
        }
        assertTrue("timed out " + state.get(), condition.getAsBoolean());
    }

    /** The texts a view shows (its visible TextViews, depth first). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of a list's rows as its adapter draws them. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** The first view in the tree that matches. */
    protected static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The view showing the text. */
    protected static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
