package com.alleno.njch_hospital.module.main.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeShowsSections() {
        long t = System.currentTimeMillis();
        loginAs("zhangsan");
        System.out.println("T login " + (System.currentTimeMillis() - t));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("T setup " + (System.currentTimeMillis() - t));
        waitForNetwork();
        System.out.println("T wait " + (System.currentTimeMillis() - t));
        dump(home.getWindow().getDecorView(), "");
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("TXT " + indent + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }
}
