/*
 * Input-panel action that, when tapped, asks the NIM TeamService for the member list of the
 * current team session and starts a video call to those members through CommonVideoTools.
 */
package com.alleno.njch_hospital.module.session.action;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频通话：呼叫群里的其他成员
 */

public class TeamAVChatAction extends BaseAction {

    public TeamAVChatAction() {
        super(R.drawable.message_plus_video_chat_selector, R.string.input_panel_video_call);
    }

    @Override
    public void onClick() {
        NIMClient.getService(TeamService.class).queryMemberList(getAccount()).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // When no member list comes back, no call is started; the result code itself is
                // not checked.
                if (members == null) {
                    return;
                }
                // Every account in the returned list goes in, the current user's included if the
                // list holds it; getAccount() is passed again as the call's session.
                ArrayList<String> accounts = new ArrayList<>();
                for (TeamMember member : members) {
                    accounts.add(member.getAccount());
                }
                CommonVideoTools.startVideoCall(getActivity(), accounts, getAccount());
            }
        });
    }
}
