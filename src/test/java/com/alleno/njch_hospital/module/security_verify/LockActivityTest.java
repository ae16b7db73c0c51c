/*
 * Exercises LockActivity's gesture modes for a logged-in doctor whose stored lock is the MD5 of
 * GESTURE. draw turns a string of dot ids into one touch stroke across a 3×3 grid, then idles the
 * looper so the screen reacts; tips reads the prompt that the tests compare. The tests cover
 * verifying, with a countdown and a logout after five misses. They cover the fingerprint path,
 * switched by a system property that is cleared after each test. They also cover setting a gesture
 * and changing it, where the change first asks for the old one.
 */
package com.alleno.njch_hospital.module.security_verify;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.main.activity.HomeAppTest;
import com.alleno.txutils.TxUserManager;
import com.andrognito.patternlockview.PatternLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture lock: verify (5 tries, then logged out; fingerprint where the device has one), set, change. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest extends HomeAppTest {

    /** The doctor's gesture: dots 0-1-2-5-8, row by row from the top left. */
    private static final String GESTURE = "01258";

    @Before
    public void doctorWithGesture() throws Exception {
        loginAs("zhangsan");
        // The hash is stored rather than the dots, matching md5 below; isShowLock starts false so
        // only the test that needs it turns it on.
        UserManage.setLock(RuntimeEnvironment.getApplication(), md5(GESTURE));
        CustomApplication.isShowLock = false;
    }

    @After
    public void noFingerprint() {
        // Clearing the property after each test keeps one that turns fingerprint on from leaking
        // into the next.
        System.clearProperty("standin.fingerprint");
    }

    /** How a drawn pattern is stored: the MD5 of its dots' ids. */
    private static String md5(String dots) throws Exception {
        // Signum 1 keeps the digest positive and %032x pads with zeros, so a digest starting with
        // a zero byte still yields 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dots.getBytes(StandardCharsets.UTF_8))));
    }

    private static LockActivity lock(Intent intent) {
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /** Draws the dots (their ids, row by row) on the pattern view with one finger. */
    private static void draw(Activity lock, String dots) {
        PatternLockView view = lock.findViewById(R.id.pattern_lock_view);
        // Each dot sits in the middle of one third of the view, so the stroke depends on the
        // view's laid-out size.
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '0';
            // Ids run row by row: dot 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so x = 2.5 cell
            // widths and y = 1.5 cell heights.
            float x = cellWidth * (dot % 3 + 0.5f);
            float y = cellHeight * (dot / 3 + 0.5f);
            // The first dot presses and later dots move, all with one timestamp.
            view.onTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The finger lifts on the last dot, which ends the pattern; an empty string sends no
            // events at all.
            if (i == dots.length() - 1) {
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static String tips(Activity lock) {
        return ((TextView) lock.findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void wrongGestureCountsDownAndTheRightOneUnlocks() {
        CustomApplication.isShowLock = true;
        LockActivity lock = lock(new Intent());
        draw(lock, "0123");
        // One miss leaves four of the tries, and the screen stays open.
        assertEquals("指纹不匹配，还可以尝试4次", tips(lock));
        assertFalse(lock.isFinishing());
        draw(lock, GESTURE);
        assertTrue(lock.isFinishing());
        // The right gesture closes the screen with RESULT_OK and resets isShowLock.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertFalse(CustomApplication.isShowLock);
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        LockActivity lock = lock(new Intent());
        for (int i = 0; i < 5; i++) {
            // Five wrong three-dot strokes, each counted as a miss while verifying.
            draw(lock, "876");
        }
        Intent next = awaitNextScreen();
        assertFalse(TxUserManager.isLogin());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fingerprintUnlocksWhereTheDeviceHasOneAndElseFallsBackToTheGesture() {
        System.setProperty("standin.fingerprint", "true");
        LockActivity lock = lock(new Intent());
        // A second of main-looper time lets the delayed fingerprint check run and finish the
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(lock.isFinishing());
        // the fingerprint screen and dialog, which nothing in the app opens
        assertTrue(Robolectric.buildActivity(FingerPrintIdentifyActivity.class).setup().get().isFinishing());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Once the fingerprint passes, the dialog finishes the activity that hosts it.
        new FingerPrintIdentifyDialog(host).showDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());

        System.clearProperty("standin.fingerprint");
        FingerPrintIdentifyActivity noSensor = Robolectric.buildActivity(FingerPrintIdentifyActivity.class).setup().get();
        // Without the property the screen stays open, and its cancel button leads to the gesture
        // lock.
        assertFalse(noSensor.isFinishing());
        click(noSensor, R.id.tv_cancel);
        nextStarted(noSensor, LockActivity.class);
    }

    @Test
    public void settingAskedTwiceAndChangingAsksForTheOldOneFirst() throws Exception {
        // An empty lock makes the set flow start from nothing.
        UserManage.setLock(RuntimeEnvironment.getApplication(), "");
        Activity context = Robolectric.buildActivity(Activity.class).get();
        LockActivity.start(context, true, false);
        // The start is taken from the application's record of started activities and built as a
        // real screen.
        LockActivity set = lock(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        draw(set, "012");
        // Three dots are refused. Four are taken as the first drawing. A different second drawing
        // is refused and keeps commit disabled. A matching one lets commit store its MD5.
        assertEquals("至少连接4个点，请重试", tips(set));
        draw(set, "0124");
        assertEquals("再次绘制图案进行确认", tips(set));
        draw(set, "0125");
        assertEquals("与上次绘制不一致，请重试", tips(set));
        assertFalse(set.findViewById(R.id.tv_commit).isEnabled());
        draw(set, "0124");
        click(set, R.id.tv_commit);
        String stored = UserManage.getLock(set);
        assertEquals(md5("0124"), stored);

        LockActivity.start(context, true, true);
        LockActivity change = lock(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("请绘制您的原手势密码", tips(change));
        // After the set step GESTURE is no longer the stored lock, so this is a wrong old gesture
        // and the lock stays as it was.
        draw(change, GESTURE);
        assertEquals(stored, UserManage.getLock(change));
        draw(change, "0124");
        // The right old gesture clears the lock and reopens the screen in set mode with
        // is_setting_cancel false.
        assertEquals("", UserManage.getLock(change));
        Intent again = nextStarted(change, LockActivity.class);
        assertTrue(again.getBooleanExtra("is_setting", false));
        assertFalse(again.getBooleanExtra("is_setting_cancel", true));
    }
}
