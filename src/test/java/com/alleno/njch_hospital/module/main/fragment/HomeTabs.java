package com.alleno.njch_hospital.module.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Home with the sections given (the tab cache it shows first) and its tab fragments; routes started in this test's app. */
public final class HomeTabs {

    public static final SectionBean YHGZZ = section("1", "yhgzz");

    private HomeTabs() {
    }

    public static SectionBean section(String id, String alias) {
        SectionBean section = new SectionBean();
        section.setId(id);
        section.setAlias(alias);
        section.setName(alias);
        return section;
    }

    /** ARouter keeps the application of the first test it ran in; context-less routes go to this test's. */
    public static void routeInThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh default EventBus: screens of earlier tests (never destroyed) no longer receive this test's events. */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FragmentActivity home(SectionBean... sections) {
        routeInThisApp();
        MessageDataEx.setTabInfoBeanList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(sections)));
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTest.waitForNetwork();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The view measured and laid out on a phone-sized screen, so that its list rows exist. */
    public static <T extends android.view.View> T laidOut(T view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** The tab of that class in the section's page. */
    public static <T extends Fragment> T tab(FragmentActivity home, Class<T> type, String sectionId) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainFragment && sectionId.equals(((SectionBean) page.getArguments().getSerializable("param1")).getId())) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(tab)) {
                        return type.cast(tab);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in section " + sectionId);
    }
}
