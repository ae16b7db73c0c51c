package com.alleno.njch_hospital;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.txutils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test (Surefire doesn't pick it): boots the app from its manifest as a launcher would, brings up
 * each activity the app itself starts, prints every screen shown with its texts and writes a PNG of the last.
 * Run by {@link RunApp}. With {@code -Dapp.user=<seeded username>} the app starts as that doctor left it after an
 * earlier run: privacy policy accepted, logged in (a session on the stand-in), a gesture lock set. With
 * {@code -Dapp.entry=<activity class>} that activity is started instead of the manifest's launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    /** The gesture {@code -Dapp.user} sets: dots 0-1-2-5-8 (row by row from the top left), an upside-down L. */
    static final String GESTURE = "01258";

    private static ApiServer api;

    @BeforeClass
    public static void standIn() {
        api = StandIn.start();
    }

    /** A returning doctor: consent given, the session the login leaves (as {@link AppTest#loginAs}), a gesture set. */
    private static void returningUser(Application app, String username) throws Exception {
        if (api.store().find("users", "username", username) == null) {
            throw new IllegalArgumentException("no seeded user " + username);
        }
        SPUtils.put(app, "sp1", true);
        AppTest session = new AppTest() {
        };
        session.api = api;
        session.loginAs(username);
        ((CustomApplication) app).initSensitiveDataConfig();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(GESTURE.getBytes(StandardCharsets.UTF_8));
        UserManage.setLock(app, String.format("%032x", new BigInteger(1, md5)));
        System.out.println("logged in:   " + username + " (gesture " + String.join("-", GESTURE.split("")) + ")");
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String entry = System.getProperty("app.entry");
        Intent intent = entry != null ? new Intent().setClassName(app, entry)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        String username = System.getProperty("app.user");
        if (username != null && !username.isEmpty()) {
            returningUser(app, username);
        }
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            if (intent.getComponent() == null) {
                // the system's part (e.g. asking for a permission), not a screen of the app
                System.out.println("system:      " + intent.getAction());
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            int dialogsBefore = ShadowDialog.getShownDialogs().size();
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            waitForNetwork();
            System.out.println("started:     " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                shown = activity;
                System.out.println("shown:       " + cls.getName());
                dumpTexts(activity.getWindow().getDecorView(), "  ");
                List<Dialog> dialogs = ShadowDialog.getShownDialogs();
                for (Dialog dialog : dialogs.subList(dialogsBefore, dialogs.size())) {
                    if (dialog.isShowing()) {
                        System.out.println("  dialog:");
                        dumpTexts(dialog.getWindow().getDecorView(), "    ");
                    }
                }
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) {
            throw new IllegalStateException("no activity stayed on screen");
        }
        File png = capture(shown, new File(System.getProperty("app.screenshot", "target/app-screen.png")));
        System.out.println("screenshot:  " + png.getAbsolutePath());
    }

    /** Lets the stand-in's answers reach the main thread. */
    static void waitForNetwork() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void dumpTexts(View v, String indent) {
        // a laid-out view outside the window (a pager's other pages) is not seen either
        if (v.getVisibility() != View.VISIBLE || v.getRootView().getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dumpTexts(g.getChildAt(i), indent);
            }
        }
    }

    private static File capture(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        if (w == 0 || h == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
