package com.alleno.njch_hospital.module.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.activity.PatientDetailActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Patients and their records: a logged-in doctor, and the steps a user takes through the screens. */
public abstract class PatientAppTest extends AppTest {

    /** 王芳's current admission: in hospital, every kind of record seeded. */
    public static final String SN = "ZY020000123456";

    @Before
    public void doctor() {
        loginAs("zhangsan");
    }

    /** The user granted storage before (the PDF screens ask for it first). */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        waitForNetwork();
        return activity;
    }

    /** The screen the app started next, brought up with the intent the app gave it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, nextStarted(from, screen));
    }

    /** The overview of 王芳's current admission (as a search result opens it), its record {@code title} tapped. */
    public static Activity openRecord(String title) {
        PatientDetailActivity detail = start(PatientDetailActivity.class, new Intent().putExtra("in_hospital_sn", SN));
        String[] titles = detail.getResources().getStringArray(R.array.patient_detail_title);
        tapRow((RecyclerView) detail.findViewById(R.id.rv), Arrays.asList(titles).indexOf(title));
        return detail;
    }

    /** Picks admission {@code times} (1 = the first) from a record screen's "⋯" menu. */
    public static void chooseAdmission(Activity screen, int times) {
        click(screen, R.id.iv_right);
        ViewGroup items = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        items.getChildAt(times - 1).performClick();
        waitForNetwork();
    }

    /** Taps row {@code index} of the list's own rows (after the headers a list puts before them). */
    public static void tapRow(RecyclerView list, int index) {
        layout(list);
        // an XRecyclerView's refresh header and header views have view types from 10000 on
        int offset = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            offset += list.getChildViewHolder(list.getChildAt(i)).getItemViewType() >= 10000 ? 1 : 0;
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(offset + index);
        assertNotNull("no row " + index, row);
        row.itemView.performClick();
        waitForNetwork();
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The texts of the visible text views under the view (none in a view of no height), in layout order. */
    public static List<String> texts(View view) {
        layout(view.getRootView());
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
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

    /**
     * The PDF handed to the viewer, checked to be the stand-in's file; its page count. (The viewer's pdfium is
     * native Android code that does not load on the JVM, so what it would draw is not seen here.)
     */
    public static int pdfPages(File handed, String servedFile) throws IOException {
        byte[] bytes = Files.readAllBytes(handed.toPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/pdf", servedFile).toPath()), bytes);
        Matcher count = Pattern.compile("/Type /Pages /Kids \\[[^]]*] /Count (\\d+)")
                .matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        return count.find() ? Integer.parseInt(count.group(1)) : 0;
    }
}
