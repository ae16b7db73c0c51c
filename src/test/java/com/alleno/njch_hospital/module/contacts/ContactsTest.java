package com.alleno.njch_hospital.module.contacts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.utils.DbUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** What the contact tests share (on a tall screen, so that lists show all their rows): zhangsan logged in in the hospital section, a fresh database, the directory loaded. */
@Config(qualifiers = "w360dp-h1400dp")
public abstract class ContactsTest extends AppTest {

    protected SectionBean hospital;

    @Before
    public void freshContacts() throws Exception {
        loginAs("zhangsan");
        // the database and the DAOs kept in static fields are those of an earlier test's application
        DbUtils.getInstance().initGreenDao(RuntimeEnvironment.getApplication());
        reset(ContactSelectManager.class, "doctorDao", DbUtils.getInstance().getDaoSession().getContactDoctorDao());
        reset(ContactSelectManager.class, "deptDao", DbUtils.getInstance().getDaoSession().getContactDeptDao());
        reset(UserInfoManager.class, "doctorDao", null);
        EventBus.getDefault().removeAllStickyEvents();
        // the sections as the home screen leaves them
        hospital = section("1", "yhgzz", "医护工作站");
        MessageDataEx.setTabInfoBeanList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(hospital)));
        MessageDataEx.setCurrentTabPos(hospital.setCurrentTabPos(0));
    }

    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static SectionBean section(String id, String alias, String name) {
        SectionBean section = new SectionBean();
        section.setId(id);
        section.setAlias(alias);
        section.setName(name);
        return section;
    }

    /** A fragment shown in an activity of its own, as a tab's page. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForNetwork();
        return activity;
    }

    /** The directory downloaded into the database the way tab 1 does it. */
    protected FragmentActivity loadDirectory(ContactFragment tab) {
        FragmentActivity activity = host(tab);
        waitUntil(() -> DbUtils.getInstance().getDaoSession().getContactDeptDao().count() > 0);
        return activity;
    }

    /** Lets the main looper run until the condition holds (work on the app's own threads takes a while). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 90000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                waitForNetwork();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        waitForNetwork();
    }

    /** A contact's entry in the stand-in. */
    protected JsonObject doctor(int id) {
        return api.store().find("contact_doctors", "id", String.valueOf(id));
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // the pull-to-refresh header stays in the list with no height
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Text typed into a screen's search box (SimpleSearchView sv_simple). */
    public static void search(View screen, String text) {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.sv_simple)).getChildAt(0)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** A tap on a list row, a second apart from the one before (the lists drop a quick second tap). */
    public static void tap(View row) {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list showing the text given. */
    public static View row(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
