package com.alleno.njch_hospital;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.alleno.txutils.TxUserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in fresh for each case, no user left from the one before, this device's id. */
public abstract class AppTest {
    /** The device the seeded doctor zhangsan has bound. */
    public static final String BOUND_DEVICE = "a1b2c3d4e5f60001";

    protected ApiServer api;

    @Before
    public void freshState() throws Exception {
        api = StandIn.fresh();
        // The host makes a new Application for each test; ARouter, initialised once, would keep the first one.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        // Screens of earlier tests are never destroyed: fresh buses, so they don't hear this test's events.
        reset(com.alleno.njch_hospital.rxbus.RxBus.class, "mInstance");
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // and a fresh IM stand-in client: the observers of earlier tests' screens go with the old one
        java.lang.reflect.Field nim = com.netease.nimlib.impl.NimCore.class.getDeclaredField("instance");
        nim.setAccessible(true);
        if (nim.get(null) != null) {
            ((com.netease.nimlib.impl.NimCore) nim.get(null)).logout();
        }
        nim.set(null, null);
        // nor are they left in the app's stack of open screens (a tiny app still open there is closed before the next starts)
        java.lang.reflect.Field screens = com.alleno.txutils.util.ActivityUtils.class.getDeclaredField("activityStack");
        screens.setAccessible(true);
        ((java.util.List<?>) screens.get(com.alleno.txutils.util.ActivityUtils.getInstance())).clear();
        TxUserManager.getInstance().setCurrentUser(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, BOUND_DEVICE);
    }

    /** Nothing of this case reaches the next case's application start: no logged-in user, no toast of this host. */
    @After
    public void leaveNothing() throws Exception {
        TxUserManager.getInstance().setCurrentUser(null);
        reset(com.alleno.njch_hospital.utils.ToastUtils_j.class, "mToast");
    }

    private static void reset(Class<?> singleton, String field) throws Exception {
        java.lang.reflect.Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A seeded doctor logged in as the login screen leaves him: tokens of a fresh session, the user, IM accounts. */
    public void loginAs(String username) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.google.gson.JsonObject user = api.store().find("users", "username", username);
        com.google.gson.JsonObject session = new com.google.gson.JsonObject();
        session.addProperty("access_token", "test-" + username);
        session.addProperty("user_id", user.get("id").getAsString());
        api.store().list("sessions").add(session);
        TxUserManager manager = TxUserManager.getInstance();
        manager.setAccessToken(context, "test-" + username);
        manager.saveCurrentUser(user.toString());
        manager.setNIMAccount(context, user.get("accid").getAsString());
        com.google.gson.JsonObject im = api.store().find("im_accounts", "accid", user.get("accid").getAsString());
        manager.setNIMToken(context, im.get("token").getAsString());
        manager.setLoginStatus(context, true);
    }

    /** Lets the stand-in's answers reach the main thread. */
    public static void waitForNetwork() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife takes the next tap only after the main looper ran. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started, checked to be of the class given. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started after " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
