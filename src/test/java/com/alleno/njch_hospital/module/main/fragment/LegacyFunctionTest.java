/*
 * Covers the older workbench fragments by adding each one to a bare FragmentActivity, since no
 * screen of the app hosts them. The fixed grid of FunctionFragment and the server-fed grid of
 * FunctionFragment2 are tapped, and the next started activity is checked after each tap. The child
 * app page and the antibiotic, antibacterial and report screens are only built, to see that they
 * start without finishing.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.njch_hospital.module.antibacterial_manage.activity.AntibacterialHistoryActivity;
import com.alleno.njch_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.njch_hospital.module.examine_check.activity.ReportQueryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The legacy function grid: nothing hosts its fragments; hosted, they open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFunctionTest extends AppTest {

    /**
     * Builds and sets up an empty FragmentActivity and commits the fragment into its content view
     * with commitNow, so the fragment's views exist as soon as this returns.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Clicks, then runs the main looper, so anything the click posted, such as starting a screen,
     * has happened before the next check.
     */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixedTilesOpenTheirScreens() {
        FragmentActivity host = host(new FunctionFragment());
        tap(host.findViewById(R.id.ll_antibiotic_manage));
        nextStarted(host, AntibioticDetailActivity.class);
        tap(host.findViewById(R.id.ll_medicine_manage));
        nextStarted(host, AntibacterialDetailActivity.class);
        tap(host.findViewById(R.id.ll_report_query));
        nextStarted(host, ReportQueryActivity.class);
    }

    @Test
    public void serverGridListsTheAppsAndOpensByName() {
        // One extra app for section 1 is added to the fake store before login. With it the grid
        // holds seven entries, and the added one is the last, at index 6.
        JsonObject app = new JsonObject();
        app.addProperty("id", 150);
        app.addProperty("section_id", "1");
        app.addProperty("group_name", "临床工具");
        app.addProperty("name", "抗生素管理");
        api.store().list("workbench_apps").add(app);
        loginAs("zhangsan");
        FragmentActivity host = host(FunctionFragment2.instance());
        waitForNetwork();
        // laidOut gives the RecyclerView a 1080 by 8000 pixel size so that all seven rows are
        // bound and getChildAt(6) returns a row.
        RecyclerView grid = HomeTabs.laidOut(host.findViewById(R.id.rv));
        assertEquals(7, grid.getAdapter().getItemCount());
        View last = grid.getChildAt(6);
        assertEquals("抗生素管理", ((TextView) last.findViewById(R.id.tv_function_title)).getText().toString());
        // The grid opens an app by its name, so tapping the row titled 抗生素管理 starts
        // AntibioticDetailActivity.
        tap(last);
        nextStarted(host, AntibioticDetailActivity.class);
    }

    @Test
    public void childAppPageShowsItsTitle() {
        FragmentActivity host = host(ChildAppTestFragment.newInstance("小程序"));
        assertEquals("小程序", ((TextView) host.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void antibacterialApprovalOpensItsHistory() {
        Activity detail = Robolectric.buildActivity(AntibacterialDetailActivity.class).setup().get();
        // The right title button starts the history screen, and the intent returned by nextStarted
        // is reused to build it, so the history screen gets the same extras.
        click(detail, R.id.tv_right);
        Activity history = Robolectric.buildActivity(AntibacterialHistoryActivity.class, nextStarted(detail, AntibacterialHistoryActivity.class)).setup().get();
        assertFalse(history.isFinishing());
        // The other legacy screens only need to start without finishing themselves.
        assertFalse(Robolectric.buildActivity(AntibioticDetailActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ReportQueryActivity.class).setup().get().isFinishing());
    }
}
