/*
 * Checks how Home builds its top tabs from the doctor's sections: one ViewPager page per section
 * in the server's order, with the same list written to the tab cache that MessageDataEx reads.
 * Native sections are MainFragment pages whose child fragments are the bottom tabs, and a section
 * with a web address becomes a HybridWebFragment. A doctor without any section gets the
 * workstation alone. The page and bottomPages helpers read these fragments back through the
 * pager's adapter and a section's child fragment manager.
 */
package com.alleno.njch_hospital.module.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.contacts.fragment.ContactTeamFragment;
import com.alleno.njch_hospital.module.main.fragment.MainFragment;
import com.alleno.njch_hospital.module.mdt.HybridWebFragment;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.google.gson.JsonArray;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home: one top tab per section of the doctor, each native section with its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeAppTest {

    /**
     * Reads the fragment at a pager position through the adapter. The casts assume Home's
     * viewPager is backed by a FragmentPagerAdapter.
     */
    static Fragment page(HomeActivity home, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getItem(position);
    }

    /**
     * Collects the classes of the fragments the section added to its child fragment manager, that
     * is, its bottom tab pages. Callers only test membership, so the order of the manager's list
     * doesn't matter.
     */
    private static List<Class<?>> bottomPages(MainFragment section) {
        List<Class<?>> classes = new ArrayList<>();
        for (Fragment fragment : section.getChildFragmentManager().getFragments()) {
            classes.add(fragment.getClass());
        }
        return classes;
    }

    @Test
    public void doctorSeesHisSectionsEachWithTheBottomTabs() {
        loginAs("zhangsan");
        HomeActivity home = startHome();

        // The same six names, in order, must appear both as the visible tabs and in the cached
        // section list.
        List<String> sections = Arrays.asList("医护工作站", "互联网医院", "慢病管理", "在线复诊", "在线咨询", "出院随访");
        assertEquals(sections, sectionTabs(home));
        List<String> cached = new ArrayList<>();
        for (SectionBean section : MessageDataEx.getTabInfoBeanList(home)) {
            cached.add(section.getName());
        }
        assertEquals(sections, cached);

        // The workstation at position 0 carries the five bottom tabs and uses the general
        // ContactFragment for its contacts tab.
        MainFragment station = (MainFragment) page(home, 0);
        assertEquals(Arrays.asList("消息", "通讯录", "患者列表", "工作台", "我的"), texts(station.getView().findViewById(R.id.tabs)));
        assertTrue(bottomPages(station).contains(ContactFragment.class));
        // any section but the workstation lists its own team as contacts
        MainFragment internet = (MainFragment) page(home, 1);
        assertTrue(bottomPages(internet).contains(ContactTeamFragment.class));

        // no gesture yet: Home asks for one
        Intent lock = nextScreen();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // is_setting true makes the lock screen create a gesture, since none is stored for this
        // login.
        assertTrue(lock.getBooleanExtra("is_setting", false));
    }

    @Test
    public void webSectionOpensItsPageAndNoSectionFallsBackToTheWorkstation() {
        loginAs("wangwu");
        HomeActivity home = startHome();
        // This doctor has the workstation plus one web section, whose page receives its address
        // through the serialized HybridActivityParams argument.
        assertEquals(Arrays.asList("医护工作站", "健康宣教"), sectionTabs(home));
        HybridActivityParams params = (HybridActivityParams) page(home, 1).getArguments().getSerializable("activity_params");
        assertEquals("https://portal.example/front/chronic/#/articles", params.getUrl());
        assertTrue(page(home, 1) instanceof HybridWebFragment);

        // a doctor without sections (and nothing cached) gets the workstation
        MessageDataEx.clearTabInfoBeanList(home);
        loginAs("lisi");
        JsonArray mine = api.store().list("user_sections");
        // Removes every section row with user_id 1002 from the fake API store. It walks backwards
        // so that each removal doesn't shift the indexes still to be visited.
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (mine.get(i).getAsJsonObject().get("user_id").getAsInt() == 1002) {
                mine.remove(i);
            }
        }
        home = startHome();
        assertEquals(Arrays.asList("医护工作站"), sectionTabs(home));
        SectionBean fallback = MessageDataEx.getTabInfoBeanList(home).get(0);
        // The fallback is both shown and written to the cache with alias yhgzz, and its page is a
        // MainFragment whose view was created.
        assertEquals("yhgzz", fallback.getAlias());
        assertNotNull(((MainFragment) page(home, 0)).getView());
    }
}
