// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.ait;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入框里的 @：群聊中输入 @ 时弹出群成员供选择，把名字插到 @ 后面，并记下被 @ 的人；
 * 发送时 getAitTeamMember 给出文字里仍然 @ 着的成员。
 */
public class AitManager implements TextWatcher {
    private final Context context;
    private final String tid;
    private final boolean robot;
    private AitTextChangeListener listener;
    private final Map<String, String> aitMembers = new LinkedHashMap<>();
    private final Map<String, String> aitRobots = new LinkedHashMap<>();
    private String text = "";
    private boolean ignoreTextChange;

    public AitManager(Context context, String tid, boolean robot) {
        this.context = context;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** 文字里还 @ 着的群成员账号。 */
    public List<String> getAitTeamMember() {
        List<String> accounts = new ArrayList<>();
        for (Map.Entry<String, String> entry : aitMembers.entrySet()) {
            // Once a member has been picked, any "@name" anywhere in the text counts. The member
            // drops out only when that text is gone, whereas the UIKit tracks each @ span by its
            // position.
            if (text.contains("@" + entry.getValue())) {
                accounts.add(entry.getKey());
            }
        }
        return accounts;
    }

    /** 文字里 @ 着的机器人账号，没有时为 null。 */
    public String getAitRobot() {
        for (Map.Entry<String, String> entry : aitRobots.entrySet()) {
            if (text.contains("@" + entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** 去掉文字里对这个机器人的 @。 */
    public String removeRobotAitString(String text, String robotAccount) {
        NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(robotAccount);
        return robotInfo == null ? text : text.replace("@" + robotInfo.getName() + " ", "");
    }

    /** 在 start 处插入对机器人的 @。 */
    public void insertAitRobot(String account, String name, int start) {
        if (!robot || listener == null) {
            return;
        }
        aitRobots.put(account, name);
        insert("@" + name + " ", start);
    }

    /** 选 @ 对象用的是对话框，没有要处理的 Activity 结果。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void reset() {
        aitMembers.clear();
        aitRobots.clear();
        text = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A single typed '@' in a team session opens a dialog picker. The UIKit instead starts a
        // contact-selector activity and reads the choice in onActivityResult, which this stub
        // leaves empty.
        if (!ignoreTextChange && tid != null && count == 1 && s.charAt(start) == '@') {
            pickMember(start + 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
    }

    private void pickMember(final int position) {
        NIMClient.getService(TeamService.class).queryMemberList(tid).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                if (result == null) {
                    return;
                }
                final List<String> accounts = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (TeamMember member : result) {
                    if (!member.getAccount().equals(NimUIKitImpl.getAccount())) {
                        accounts.add(member.getAccount());
                        names.add(UserInfoHelper.getUserName(member.getAccount()));
                    }
                }
                new AlertDialog.Builder(context)
                        .setTitle("选择提醒的人")
                        .setItems(names.toArray(new String[0]), (dialog, which) -> {
                            String name = UserInfoHelper.getUserName(accounts.get(which));
                            aitMembers.put(accounts.get(which), name);
                            // Only the name and a space are inserted after the typed '@'. The
                            // chosen account is kept in aitMembers for getAitTeamMember.
                            insert(name + " ", position);
                        })
                        .show();
            }
        });
    }

    private void insert(String content, int start) {
        if (listener == null) {
            return;
        }
        ignoreTextChange = true;
        listener.onTextAdd(content, start, content.length());
        ignoreTextChange = false;
    }
}
