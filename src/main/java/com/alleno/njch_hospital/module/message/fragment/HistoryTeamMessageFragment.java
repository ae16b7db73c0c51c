/*
 * Shows a team's history messages as a read-only list inside a vertical LinearLayout built in
 * code. Once the activity exists, it reads the session id, session type and anchor message from
 * its arguments. It then builds the message list panel around a Container that names this fragment
 * as its ModuleProxy. The proxy callbacks for sending, collapsing the input and footer clicks
 * either do nothing or refuse, and the panel is released in onDestroy.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群的漫游（历史）消息：只读的消息列表，没有输入面板
 */
public class HistoryTeamMessageFragment extends TFragment implements ModuleProxy {

    private LinearLayout rootView;
    private MessageListPanelEx messageListPanel;
    private Team team;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is inflated; the message panel fills this empty container later, in
        // onActivityCreated.
        rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Uses the same lookup as the host activity: a missing or empty router_param falls back to
        // account.
        String sessionId = args.getString("router_param");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = args.getString("account");
        }
        SessionTypeEnum sessionType = (SessionTypeEnum) args.getSerializable("type");
        // The anchor is handed straight to the panel; getSerializable returns null when the caller
        // did not supply one.
        IMMessage anchor = (IMMessage) args.getSerializable("anchor");
        Container container = new Container(getActivity(), sessionId, sessionType, this);
        // 只读、按漫游记录查询
        messageListPanel = new MessageListPanelEx(container, rootView, anchor, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a fragment that is destroyed before onActivityCreated has built the panel.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void refreshMessageList() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageList();
        }
    }

    /**
     * 记录只读，不能发消息
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        return false;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    /**
     * Long-press stays enabled even though the list is read-only.
     */
    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
