/*
 * Tests the NIM conversation list that serves as a section's first tab, and the consultation
 * status switch in its title bar. tab0 hosts the fragment for a section given as JSON inside a
 * plain FragmentActivity. Other cases host the whole MainFragment or HomeActivity. Rows are
 * compared as title, digest and unread count joined by bars. New messages are added straight to
 * the im_messages store list, and the list updates from them.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.main.fragment.MainFragment;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.session.activity.P2PMessageActivity;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonObject;
import com.alleno.njch_hospital.module.main.fragment.HomeTabs;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list of tab 0, the consultation status in its title bar. */
@RunWith(RobolectricTestRunner.class)
public class NimConversationListFragmentTest extends ImTest {

    /** A database of this case's application: an earlier case's chat may have stored the doctor it opened. */
    @Before
    public void freshDatabase() {
        DbUtils.getInstance().initGreenDao(RuntimeEnvironment.getApplication());
    }

    /** Tab 0 of a section, as MainFragment puts it in Home. */
    private FragmentActivity tab0(String sectionJson) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NimConversationListFragment.newInstance(GsonUtils.fromJson(sectionJson, SectionBean.class)))
                .commitNow();
        waitForNetwork();
        return home;
    }

    /** A row's title, digest and unread count (its time left out). */
    private static String row(RecyclerView list, int position) {
        List<String> texts = texts(list.getChildAt(position));
        // Index 1 is the row's time, and dropping it keeps the comparison independent of the
        // clock.
        texts.remove(1);
        return String.join("|", texts);
    }

    @Test
    public void listsTheConversationsAndAnIncomingMessageMovesItsOneUp() {
        FragmentActivity home = tab0("{\"id\":\"1\",\"alias\":\"yhgzz\",\"name\":\"医护工作站\"}");
        RecyclerView list = find(home.findViewById(R.id.container), RecyclerView.class, null);
        // the patient team belongs to section 5, not to this one
        assertEquals(2, list.getChildCount());
        // A team's digest is prefixed with the sender's name, as in 王强: for wangwu.
        assertEquals("李娜|张医生，明天下午的会诊改到三点。|1", row(list, 0));
        assertEquals("心内科讨论组|王强: 收到。|1", row(list, 1));

        JsonObject message = new JsonObject();
        message.addProperty("from", "wangwu");
        message.addProperty("to", "2001001");
        message.addProperty("session_type", "Team");
        message.addProperty("msg_type", "text");
        message.addProperty("content", "今晚值班表已更新");
        // A Team text from wangwu to 2001001 moves the team to the top, and its unread count rises
        // from 1 to 2.
        api.store().list("im_messages").add(message);
        waitFor(() -> row(list, 0).startsWith("心内科讨论组"));
        assertEquals("心内科讨论组|王强: 今晚值班表已更新|2", row(list, 0));

        // Clicking a team row opens its team chat with the team id as account.
        list.getChildAt(0).performClick();
        Intent chat = nextStarted(home, TeamMessageActivity.class);
        assertEquals("2001001", chat.getStringExtra("account"));
    }

    @Test
    public void theMessagesTabShowsADotWhileAConversationOfTheSectionIsUnread() {
        MainFragment section = MainFragment.newInstance(GsonUtils.fromJson("{\"id\":\"1\",\"alias\":\"yhgzz\",\"name\":\"医护工作站\"}", SectionBean.class));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
        waitForNetwork();
        TextView messages = find(section.getView().findViewById(R.id.tabs), TextView.class, "消息");
        RecyclerView list = find(section.getView().findViewById(R.id.container), RecyclerView.class, null);
        // The right compound drawable of the 消息 tab is the unread dot, shown while any
        // conversation of the section is unread.
        assertNotNull(messages.getCompoundDrawables()[2]);
        // 李娜's chat read: the team's message is still unread
        list.getChildAt(0).performClick();
        // Building the started chat activity marks that conversation read.
        Robolectric.buildActivity(P2PMessageActivity.class, nextStarted(home, P2PMessageActivity.class)).setup();
        waitForNetwork();
        assertNotNull(messages.getCompoundDrawables()[2]);
        list.getChildAt(1).performClick();
        Robolectric.buildActivity(TeamMessageActivity.class, nextStarted(home, TeamMessageActivity.class)).setup();
        waitForNetwork();
        // The dot goes away only after both chats have been read.
        assertNull(messages.getCompoundDrawables()[2]);
    }

    @Test
    public void aConsultationOpensFromTheListOfItsSectionInHome() {
        // Home with the doctor's sections as the server gives them; the top tab of 在线咨询 chosen
        MessageDataEx.clearTabInfoBeanList(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitForNetwork();
        // Clearing the screens Home started while loading keeps nextStarted on the one the click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        find(home.findViewById(R.id.tab), TextView.class, "在线咨询").performClick();
        waitForNetwork();
        // HomeTabs picks out section 6's conversation list fragment.
        RecyclerView list = find(HomeTabs.tab(home, NimConversationListFragment.class, "6").getView(), RecyclerView.class, null);
        // the consultation of section 6 (a colleague's chat shows in every section)
        waitFor(() -> HomeTabs.laidOut(list).getChildCount() == 2);
        assertEquals("陈小红的咨询", texts(list.getChildAt(0)).get(0));
        list.getChildAt(0).performClick();
        assertEquals("2001003", nextStarted(home, TeamMessageActivity.class).getStringExtra("account"));
        // Home is taken through pause, stop and destroy so its lifecycle ends within the case.
        controller.pause().stop().destroy();
    }

    @Test
    public void switchingTheConsultationStatusSetsItOnTheServer() {
        // The status switch is offered only with isService set and a section whose biz_type is
        // internet, and it starts as 咨询离线.
        HomeActivity.isService = true;
        FragmentActivity home = tab0("{\"id\":\"5\",\"alias\":\"fz\",\"name\":\"复诊\",\"biz_type\":\"internet\"}");
        TextView status = home.findViewById(R.id.tv_left_work_statue);
        assertEquals("咨询离线", status.getText().toString());

        click(home, R.id.tv_left_work_statue);
        // Item 1 of the dialog sets the status online, and the server user's treat_status becomes
        // 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForNetwork();
        assertEquals("咨询在线", status.getText().toString());
        assertEquals(1, api.store().find("users", "username", "zhangsan").get("treat_status").getAsInt());
    }

    @Test
    public void statusIsOnlyOfferedInInternetSections() {
        FragmentActivity home = tab0("{\"id\":\"1\",\"alias\":\"yhgzz\",\"name\":\"医护工作站\"}");
        // In a section without biz_type internet the status bar is hidden, and clicking it opens
        // no dialog.
        assertEquals(View.GONE, home.findViewById(R.id.linear_work_statue).getVisibility());
        home.findViewById(R.id.tv_left_work_statue).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
