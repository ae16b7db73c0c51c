/*
 * Checks the conversation list fragment end to end under Robolectric. It connects to the chat
 * service as a seeded doctor and hosts the fragment in a bare AppCompatActivity. It then polls
 * until the list exists and has filled with three named rows, and checks each row's title and
 * last-message text in order. Finally it taps the third row and confirms that the link it starts
 * resolves to ConversationActivity.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.alleno.njch_hospital.module.message.RongTest;
import com.alleno.njch_hospital.module.message.activity.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Rong conversation list (nothing in the app hosts it: started here in a bare activity). */
@RunWith(RobolectricTestRunner.class)
public class ZdConversationListFragmentTest extends RongTest {

    @Test
    public void listShowsNamedDecryptedConversationsAndOpensOne() {
        connectAs("zhangsan");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ZdConversationListFragment()).commitNow();
        // The ListView appears only after the fragment's view is built, so it is found by polling
        // the decor view rather than looked up once.
        waitUntil(() -> find(host.getWindow().getDecorView(), ListView.class) != null);
        ListView list = find(host.getWindow().getDecorView(), ListView.class);
        // Waits for both the private chat's display name and the group's name, not just for three
        // rows, because a row can appear before its name is filled in. The second lambda supplies
        // the current rows as the failure message.
        waitUntil(() -> rows(list).size() == 3 && rows(list).get(2).contains("李娜")
                && rows(list).get(1).contains("心内科"), () -> rows(list));

        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("系统通知 您有一条新的会诊申请待处理。"));
        assertTrue(rows.get(1), rows.get(1).startsWith("心内科病例讨论 明天上午9点病例讨论，请准时参加。"));
        assertTrue(rows.get(2), rows.get(2).startsWith("李娜 好的，我马上看。"));

        // Position 2 is passed as both position and id, and the clicked view is built fresh from
        // the adapter for that row.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent link = nextStarted(host);
        // The started intent carries a conversation URI with the path conversation/private. Its
        // targetId is the other user's account name, not the display name shown in the row.
        assertEquals(Arrays.asList("conversation", "private"), link.getData().getPathSegments());
        assertEquals("lisi", link.getData().getQueryParameter("targetId"));
        // Resolving through the package manager shows that the manifest maps this URI to
        // ConversationActivity, without starting that screen.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
    }
}
