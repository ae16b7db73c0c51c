package com.alleno.njch_hospital.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tests of Home and what it leads to: no sections kept from an earlier case, and each Home closed after its case. */
public abstract class HomeAppTest extends AppTest {

    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** Home's sections are kept in memory too (as after a logout: none). */
    @Before
    public void noSectionsYet() {
        MessageDataEx.clearTabInfoBeanList(RuntimeEnvironment.getApplication());
        HomeActivity.isService = false;
    }

    /** A destroyed Home leaves the NIM observers, so no Home of one case hears the IM of the next. */
    @After
    public void closeHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            home.pause().stop().destroy();
        }
    }

    public ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(home);
        waitForNetwork();
        return home;
    }

    public HomeActivity startHome() {
        return home().get();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> sectionTabs(Activity home) {
        return texts(home.findViewById(R.id.tab));
    }

    /** The next screen of the app that was started, past the system's (permission) requests. */
    public static Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The next screen started within a few seconds (a logout clears the data on a worker thread first). */
    public static Intent awaitNextScreen() {
        Intent next = nextScreen();
        for (int i = 0; i < 100 && next == null; i++) {
            waitForNetwork();
            next = nextScreen();
        }
        return next;
    }

    public static void awaitNimStatus(StatusCode status) {
        for (int i = 0; i < 20 && NIMClient.getStatus() != status; i++) {
            waitForNetwork();
        }
        assertEquals(status, NIMClient.getStatus());
    }
}
