/*
 * Team chat screen that lets a message be sent only when the current user belongs to the team.
 * When setTeam was not called first, the team is looked up lazily from the session id. Once
 * membership is confirmed, the decision passes to MessageFragment's own checks.
 */
package com.alleno.njch_hospital.module.session;

import com.alleno.njch_hospital.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群组聊天界面
 */
public class TeamMessageFragment extends MessageFragment {
    private boolean fit = true;

    /**
     * 只有群成员才能发送消息
     *
     * @param message
     * @return 是否允许发送
     */
    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        // The lookup by sessionId runs only while no team is cached, so later calls reuse the
        // found value.
        if (team == null) {
            team = NimUIKit.getTeamProvider().getTeamById(sessionId);
        }

        // A team that cannot be found is treated the same as one the user has left: a toast is
        // shown and sending is refused.
        if (team == null || !team.isMyTeam()) {
            ToastHelper.showToast(getActivity(), R.string.team_send_message_not_allow);
            return false;
        }

        return super.isAllowSendMessage(message);
    }

    @Override
    public void setBtnMessageFit(boolean fit) {
        // The argument is not used; the base method receives this.fit, which nothing in this class
        // changes from true.
        super.setBtnMessageFit(this.fit);
    }

    private Team team;

    /**
     * Supplying the team here lets isAllowSendMessage skip the provider lookup.
     */
    public void setTeam(Team team) {
        this.team = team;
    }
}
