// Stand-in for RongCloud IMKit 2.x (not served): RongMentionManager, the "@" of group chats: typing "@" offers the
// group's members (from the app's IGroupMembersProvider); the chosen ones go with the next text sent.
package io.rong.imkit.mention;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {

    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private final Set<String> mentioned = new LinkedHashSet<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /** Asks the app for the group's members and lets the user pick one; its name is put in at insertAt. */
    public void chooseMember(final Context context, String groupId, final EditText input, final int insertAt) {
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (provider == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        provider.getGroupMembers(groupId, members -> main.post(() -> {
            if (members == null || members.isEmpty()) {
                return;
            }
            final List<UserInfo> choices = new ArrayList<>(members);
            String[] names = new String[choices.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = choices.get(i).getName();
            }
            new AlertDialog.Builder(context).setTitle("选择提醒的人").setItems(names, (dialog, which) -> {
                UserInfo chosen = choices.get(which);
                synchronized (mentioned) {
                    mentioned.add(chosen.getUserId());
                }
                int at = Math.min(insertAt, input.length());
                input.getText().insert(at, chosen.getName() + " ");
            }).show();
        }));
    }

    /** The users mentioned since the last send (null if none), and forgets them. */
    public MentionedInfo onSendButtonClick() {
        synchronized (mentioned) {
            if (mentioned.isEmpty()) {
                return null;
            }
            MentionedInfo info = new MentionedInfo(new ArrayList<>(mentioned));
            mentioned.clear();
            return info;
        }
    }
}
