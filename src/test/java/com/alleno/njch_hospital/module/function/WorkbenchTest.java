/*
 * Tests NewFunctionFragment, the workbench on Home. It covers a section's favourites group and app
 * groups, editing favourites and saving them to the server, the nine-favourite cap, and what
 * tapping an app opens. workbench() logs in, builds Home with the given sections and returns the
 * fragment for a section id; it also stores Home in the home field that the intent checks read.
 * shown() and card() read the laid-out card list. tap() clicks and then drains the main looper, so
 * the click's results exist before the next assertion.
 */
package com.alleno.njch_hospital.module.function;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.session.activity.P2PMessageActivity;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.config.TxRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.model.SectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The workbench (Home, tab 3): apps per section, favourites, opening an app. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest extends AppTest {

    /**
     * Set by each workbench() call; started activities are looked up on it.
     */
    private FragmentActivity home;

    /** Home for zhangsan, its workbench of the section. */
    private NewFunctionFragment workbench(String sectionId, SectionBean... sections) {
        loginAs("zhangsan");
        home = HomeTabs.home(sections);
        return HomeTabs.tab(home, NewFunctionFragment.class, sectionId);
    }

    /** The names of the cards shown, in order, with the group titles. */
    private static List<String> shown(NewFunctionFragment fragment) {
        // The list is laid out first so its card views exist as children.
        ViewGroup list = HomeTabs.laidOut(fragment.getView().findViewById(R.id.all_view));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name == null) {
                // App cards carry their name in tv_name and group headers in tv_title; a child
                // with neither is skipped.
                name = list.getChildAt(i).findViewById(R.id.tv_title);
            }
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The card of an app (the n-th with that name). */
    private static View card(NewFunctionFragment fragment, String app, int nth) {
        // Called only to lay the list out, so the children are present before the search.
        shown(fragment);
        ViewGroup list = fragment.getView().findViewById(R.id.all_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // nth is decremented only on name matches and tested before decrementing: nth 0
            // returns the first match, and nth 1 skips it and returns the second.
            if (name != null && app.contentEquals(name.getText()) && nth-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + app);
    }

    private static void tap(View view) {
        view.performClick();
        // Runs the work the click posted to the main thread, such as starting an activity or
        // showing a toast.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void tab3ShowsTheFavouritesAndGroupsOfTheSection() {
        NewFunctionFragment workbench = workbench("1", HomeTabs.YHGZZ);
        // An app can appear twice, once under the favourites title and once in its own group; the
        // favourites come first.
        assertEquals(Arrays.asList("常用", "检验报告", "临床工具", "检验报告", "病历查询", "行政办公", "信息科值班", "院内公告", "会议室预约", "院务通知"),
                shown(workbench));
        // the group apps go to the local table the global search reads
        assertEquals(6, DbUtils.getInstance().getDaoSession().getFuncItemDao().loadAll().size());
        tap(card(workbench, "院内公告", 0));
        assertEquals("https://hospital.example/front/doctor/#/notice",
                nextStarted(home, MDTWebActivity.class).getStringExtra(TxRouter.ROUTER_PARAM));
    }

    private void edit(NewFunctionFragment workbench) {
        // The right title button toggles edit mode: the first tap starts editing and the second
        // ends it and saves.
        tap(workbench.getView().findViewById(R.id.tv_right));
    }

    private void badge(NewFunctionFragment workbench, String app, int nth) {
        // A card's edit badge toggles that app in or out of the favourites.
        tap(card(workbench, app, nth).findViewById(R.id.iv_edit));
    }

    @Test
    public void favouritesEditedAndSavedComeBackOnTheNextLoad() {
        NewFunctionFragment workbench = workbench("1", HomeTabs.YHGZZ);
        edit(workbench);
        // Adds two apps and then removes the only earlier favourite (the first card of that name),
        // so the next load shows just the two, in the order tapped.
        badge(workbench, "院内公告", 0);
        badge(workbench, "病历查询", 0);
        badge(workbench, "检验报告", 0);
        edit(workbench);
        waitForNetwork();
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        // A fresh Home reads the saved favourites back from the server.
        workbench = workbench("1", HomeTabs.YHGZZ);
        assertEquals(Arrays.asList("常用", "院内公告", "病历查询", "临床工具"), shown(workbench).subList(0, 4));
    }

    @Test
    public void aTenthFavouriteIsRefused() {
        // The server's stores are edited in place before Home loads, so the next requests answer
        // with the changed lists.
        JsonArray apps = api.store().list("workbench_apps");
        JsonArray common = api.store().list("workbench_common");
        // Drops the existing favourite so only the nine added below remain.
        common.remove(0);
        for (int i = 1; i <= 10; i++) {
            // Each new app is a copy of the first app with its own id and name, placed in a new
            // group.
            JsonObject app = apps.get(0).getAsJsonObject().deepCopy();
            app.addProperty("id", 900 + i);
            app.addProperty("name", "应用" + i);
            app.addProperty("group_name", "更多");
            apps.add(app);
            // Apps 1 to 9 become favourites, which fills the cap; app 10 stays out so that adding
            // it is refused.
            if (i < 10) {
                JsonObject favourite = new JsonObject();
                favourite.addProperty("user_id", "1001");
                favourite.addProperty("section_id", "1");
                favourite.addProperty("app_id", 900 + i);
                favourite.addProperty("orders", i);
                common.add(favourite);
            }
        }
        NewFunctionFragment workbench = workbench("1", HomeTabs.YHGZZ);
        edit(workbench);
        badge(workbench, "应用10", 0);
        assertEquals("常用最多可添加9个", ShadowToast.getTextOfLatestToast());
        edit(workbench);
        waitForNetwork();
        // The refused app is not saved, so the server keeps nine favourites.
        assertEquals(9, api.store().list("workbench_common").size());
        // App 10 is shown once, only in its own group.
        assertEquals(1, java.util.Collections.frequency(shown(workbench), "应用10"));
    }

    @Test
    public void aSecureAppOpensOnlyAfterTheGesture() {
        NewFunctionFragment workbench = workbench("1", HomeTabs.YHGZZ);
        // With a lock set, a secure app asks for the gesture first.
        UserManage.setLock(home, "e10adc3949ba59abbe56e057f20f883e");
        tap(card(workbench, "病历查询", 0));
        ShadowActivity.IntentForResult lock = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(TxRouter.REQUEST_CODE_LOCK_ACTIVITY, lock.requestCode);
        nextStarted(home, LockActivity.class);
        // Only the lock screen was started, so the app itself has not opened yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the gesture drawn, the lock screen hands its intent back
        shadowOf(home).receiveResult(lock.intent, Activity.RESULT_OK, lock.intent);
        // Only after the lock returns RESULT_OK is the app's page opened.
        assertEquals("https://hospital.example/front/doctor/#/caseHistory",
                nextStarted(home, MDTWebActivity.class).getStringExtra(TxRouter.ROUTER_PARAM));
    }

    @Test
    public void anH5AppOutsideTheDefaultSectionGetsTheSectionId() {
        // Two sections are given; the workbench for section 5 shows only that section's groups.
        NewFunctionFragment workbench = workbench("5", HomeTabs.YHGZZ, HomeTabs.section("5", "zx"));
        assertEquals(Arrays.asList("随访管理", "随访计划", "患者宣教"), shown(workbench));
        tap(card(workbench, "患者宣教", 0));
        // Outside the default section, the section id is appended to the app's URL as a query
        // parameter.
        assertEquals("https://hospital.example/front/chronic/teach.html?type=1&section_id=5",
                nextStarted(home, MDTWebActivity.class).getStringExtra(TxRouter.ROUTER_PARAM));
    }

    @Test
    public void anAppWithoutUrlOpensItsChatOrNothing() {
        NewFunctionFragment workbench = workbench("1", HomeTabs.YHGZZ);
        tap(card(workbench, "会议室预约", 0));
        // An app with neither a URL nor a chat account answers with a toast saying it is not
        // enabled.
        assertEquals("该功能未启用", ShadowToast.getTextOfLatestToast());
        tap(card(workbench, "信息科值班", 0));
        // An app without a URL but with an account opens a one-to-one chat with that account.
        assertEquals("wangwu", nextStarted(workbench.getActivity(), P2PMessageActivity.class).getStringExtra("account"));
        // the service account's chat (its menus: MessageSetActivityTest)
        tap(card(workbench, "院务通知", 0));
        assertEquals("app_notice", nextStarted(workbench.getActivity(), P2PMessageActivity.class).getStringExtra("account"));
    }
}
