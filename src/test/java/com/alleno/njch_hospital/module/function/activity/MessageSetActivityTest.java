/*
 * Runs the chat of the service account app_notice from start to finish under Robolectric.
 * noticeChat opens a P2P session from a bare activity and waits until the chat's bottom menu bar
 * is visible. The tests then click menu entries and read the address carried by the next started
 * MDTWebActivity. They open the settings screen through the title-bar icon and toggle its mute
 * switch against the fake server, checking the result both in the NIM FriendService and in the
 * server's stored im_accounts record. A second case makes the server refuse the mute, and a third
 * shows that a plain doctor's chat has no menus or settings.
 */
package com.alleno.njch_hospital.module.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.activity.P2PMessageActivity;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.widget.CusPopMenus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A service account's chat settings and its bottom menus, in the chat that the workbench opens for it. */
@RunWith(RobolectricTestRunner.class)
public class MessageSetActivityTest extends ImTest {

    /**
     * Returns the router-parameter string of the next MDTWebActivity started from the given
     * activity, which is the address a menu entry asked for.
     */
    private static String opened(Activity from) {
        return nextStarted(from, MDTWebActivity.class).getStringExtra(TxRouter.ROUTER_PARAM);
    }

    /** The service account's chat, its menus shown. */
    private static P2PMessageActivity noticeChat() {
        // startP2PSession launches the chat from an activity, so a bare Activity serves as the
        // starting point; its started intent is then handed to Robolectric to build the chat
        // itself.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startP2PSession(home, "app_notice");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, nextStarted(home, P2PMessageActivity.class)).setup().get();
        // The menus arrive asynchronously, so the helper polls until the bar is shown; returning
        // earlier would let the tests read an empty bar.
        waitFor(() -> chat.findViewById(R.id.bottom_menu_bar).getVisibility() == View.VISIBLE);
        return chat;
    }

    @Test
    public void theServiceAccountChatOpensItsMenusAndSettings() {
        P2PMessageActivity chat = noticeChat();
        // texts collects visible texts in view order, so the two top-level menu titles must appear
        // exactly in this order.
        assertEquals(Arrays.asList("值班表", "公告"), texts(chat.findViewById(R.id.bottom_menu_bar)));
        // The first menu has no children, so one click opens its page directly.
        click(chat, R.id.ll_menu_0);
        assertEquals("http://127.0.0.1/front/app/duty", opened(chat));
        // a menu with children pops them up
        click(chat, R.id.ll_menu_1);
        // The popup's RecyclerView is not laid out on its own here, so it is measured and laid out
        // by hand (480 by 400) to create the child rows; without this, getChildAt would find
        // nothing to click.
        RecyclerView children = CusPopMenus.getInstance(chat).getContentView().findViewById(R.id.rcvMenu);
        children.measure(0, 0);
        children.layout(0, 0, 480, 400);
        // Index 1 is the second child entry, whose page is the department notice address checked
        // next.
        children.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/front/app/notice/dept", opened(chat));

        // The wait lets the request started by the click finish before the settings screen is
        // built from the started intent and its introduction text is read.
        click(chat, R.id.iv_right);
        waitForNetwork();
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class, nextStarted(chat, MessageSetActivity.class)).setup().get();
        assertEquals("医院的通知公告和值班安排", ((TextView) set.findViewById(R.id.tv_message_set_introduction)).getText().toString());

        // the switch turned on mutes the account, as its label says
        Switch notice = set.findViewById(R.id.sc_message_set_notice);
        // The switch's parent row holds only the mute label, so a checked switch means the account
        // is muted.
        assertEquals(Arrays.asList("消息免打扰"), texts((View) notice.getParent()));
        notice.setChecked(true);
        waitForNetwork();
        // isNeedMessageNotify returning false shows the NIM SDK now mutes app_notice locally; the
        // next line checks that the server recorded it in zhangsan's mute list as a JSON array.
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("app_notice"));
        assertEquals("[\"app_notice\"]", api.store().find("im_accounts", "accid", "zhangsan").get("mute").toString());

        // The enter button opens the account's main page, passed as HybridActivityParams under
        // activity_params rather than as the router parameter the menus use.
        click(set, R.id.bt_message_set_enter);
        Intent page = nextStarted(set, MDTWebActivity.class);
        assertEquals("http://127.0.0.1/front/app/notice", ((HybridActivityParams) page.getSerializableExtra("activity_params")).getUrl());
    }

    @Test
    public void aMuteTheServerRefusesIsPutBackOnce() {
        P2PMessageActivity chat = noticeChat();
        click(chat, R.id.iv_right);
        waitForNetwork();
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class, nextStarted(chat, MessageSetActivity.class)).setup().get();
        // Replacing zhangsan's stored token with a stale value makes the server reject the mute
        // request that follows.
        api.store().find("im_accounts", "accid", "zhangsan").addProperty("token", "stale");
        // The toast count is taken before the toggle, so the check below proves exactly one new
        // toast and not a leftover one.
        int toasts = ShadowToast.shownToastCount();
        Switch notice = set.findViewById(R.id.sc_message_set_notice);
        notice.setChecked(true);
        waitForNetwork();
        // On refusal the switch goes back to unchecked, and the count rising by just one shows
        // that putting it back raised no second failure.
        assertFalse(notice.isChecked());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("设置失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoctorsChatHasNeither() {
        // lisi is an ordinary account, so after the network settles both the menu bar and the
        // settings icon stay GONE.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startP2PSession(home, "lisi");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, nextStarted(home, P2PMessageActivity.class)).setup().get();
        waitForNetwork();
        assertEquals(View.GONE, chat.findViewById(R.id.bottom_menu_bar).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.iv_right).getVisibility());
    }
}
