/*
 * Shows a team chat's message history in a screen that hosts a HistoryTeamMessageFragment, and
 * keeps the title and an invalid-team tip in step with the team's data. start packs the team id,
 * customization, return class and an optional anchor message into the intent, and fragment()
 * passes those extras on to the fragment together with the Team session type. On every resume the
 * team is read from the UIKit cache or fetched, and updateTeamInfo stores it and hands it to the
 * fragment. Observers registered in onCreate and removed in onDestroy reapply team updates and
 * refresh the message list when members or contacts change; updateTeamInfo and these observers use
 * the fragment field, so fragment() must have run first.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.fragment.HistoryTeamMessageFragment;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队消息
 */
public class HistoryTeamMessageActivity extends HistoryBaseMessageActivity {

    /**
     * Latest team data applied by updateTeamInfo; it stays null until the first lookup succeeds,
     * and the team-data observer ignores updates while it is null.
     */
    private Team team;
    private boolean isCustomServerGroup = true;
    private View invalidTeamTipView;
    private TextView invalidTeamTipText;
    /**
     * Screen to return to on back press, read from the backToClass extra in onCreate; null when
     * the launcher passed no class.
     */
    private Class<? extends Activity> backToClass;
    /**
     * Set by fragment(); updateTeamInfo and the observers call into it.
     */
    private HistoryTeamMessageFragment fragment;


    /**
     * The team id is stored under router_param, and the anchor extra is added only when an anchor
     * is given.
     */
    public static void start(Context context, String account, SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("router_param", account);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, HistoryTeamMessageActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance in the task is brought to the top
        // and receives the intent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Looks up the invalid-team tip views and builds the custom title bar; onCreate calls it right
     * after super.onCreate.
     */
    protected void findViews() {
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.invalid_team_text);
        initCusTitleBar();
    }


    protected ImageView ivLeft;
    protected TextView tvLeft;
    protected ImageView ivRight;
    protected TextView tvRight;
    protected TextView tvTitle;
    protected LinearLayout rlTitle;
    protected ImageView ivRight2;

    private void initCusTitleBar(){
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left);
        ivRight = findViewById(R.id.iv_right);
        tvRight = findViewById(R.id.tv_right);
        tvTitle = findViewById(R.id.tv_title);
        rlTitle = findViewById(R.id.rl_title);
        ivRight2 = findViewById(R.id.iv_right2);

        // The title comes from UserInfoHelper for sessionId and passes through getTeamTitle
        // unchanged.
        tvTitle.setText(getTeamTitle(UserInfoHelper.getTeamTitle(sessionId)));
        // Copies the container's current layout params so width and height are kept, then zeroes
        // all four margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(findViewById(R.id.message_fragment_container).getLayoutParams());
        layoutParams.setMargins(0,0,0,0);
        findViewById(R.id.message_fragment_container).setLayoutParams(layoutParams);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the next
                // screen.
                InputUtils.hideSoftKeyboard(HistoryTeamMessageActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        // Unchecked cast of the Serializable extra; the result is null when no class was passed.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
        // Paired with the unregister in onDestroy so the observers stop calling into this activity
        // once it is destroyed.
        registerTeamUpdateObserver(true);
    }

    /**
     * 设置群会话关闭按钮
     */
    private void showCloseConversationButton() {
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton settings = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
                if (team != null && team.isMyTeam()) {
                    NimUIKit.startTeamInfo(context, sessionId);
                } else {
                    ToastHelper.showToast(context, R.string.team_invalid_tip);
                }
            }
        };
        settings.iconId = R.drawable.nim_ic_message_actionbar_team;
        SessionCustomization.OptionsButton closeSession = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                NimUIKit.getTeamProvider().getTeamById(sessionId);
                ToastHelper.showToast(context, "closeSession");
            }
        };
        closeSession.iconId = com.alleno.njch_hospital.R.mipmap.ic_round_close;
        buttons.add(settings);
        buttons.add(closeSession);

        addRightCustomViewOnActionBar(this, buttons);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the open session id in shared preferences under current_im_target_id on every
        // resume.
        SPUtils.put(this, "current_im_target_id", sessionId);
        // Re-reads the team on each resume so changes made while the screen was paused show up.
        requestTeamInfo();
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_team_session_activity;
    }

    /**
     * 请求群基本信息
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // A cached team is applied at once; otherwise the team is fetched asynchronously, and a
        // failed fetch or a null result closes the screen through onRequestTeamInfoFailed.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    /**
     * Shows a failure toast and finishes, so the screen is not left open without team data.
     */
    private void onRequestTeamInfoFailed() {
        ToastHelper.showToast(HistoryTeamMessageActivity.this, "获取群组信息失败!");
        finish();
    }

    /**
     * 更新群基本信息
     */
    private void updateTeamInfo(final Team t) {
        // Null input leaves the current team and views unchanged.
        if (t == null) {
            return;
        }

        team = t;
        // Relies on fragment already having been set by fragment().
        fragment.setTeam(team);

        // 设置标题
        setTitle(team == null ? sessionId : team.getName() + "(" + team.getMemberCount() + "人)");
        // Normal teams get their own invalid-team text; every other team type uses the general
        // tip.
        invalidTeamTipText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // The tip is shown only when the current user is no longer a member of the team.
        invalidTeamTipView.setVisibility(!team.isMyTeam() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        options.logoId = R.mipmap.read;
        setToolBar(R.id.toolbar, options);
    }


    /**
     * ***************************** 群资料变动通知和移除群的广播 ***************************
     */
    private void registerTeamUpdateObserver(boolean register) {
        // One flag registers or unregisters all three observers, so onCreate and onDestroy share
        // this method.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * 群信息变动
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until the first lookup has set team; after that only the entry
            // whose id matches the current team is applied, and the loop stops at the first match.
            if (team == null) {
                return;
            }

            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            // The removed team is passed to updateTeamInfo, which refreshes the title and shows or
            // hides the invalid-team tip from its membership state.
            if (team == null || HistoryTeamMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(HistoryTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * 群成员变动，刷新消息列表
     */
    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Any member update refreshes the whole message list, whichever members changed.
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {

        }
    };

    /**
     * 个人信息变动
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // All four contact events refresh the whole message list; the accounts passed in are
            // not inspected.
            fragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            fragment.refreshMessageList();
        }
    };

    @Override
    protected HistoryTeamMessageFragment fragment() {
        // Reuses the launch extras as fragment arguments, so router_param, customization and
        // anchor reach the fragment along with the Team session type; start always adds
        // router_param, so a screen it launched has a non-null extras bundle.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.Team);
        fragment = new HistoryTeamMessageFragment();
        fragment.setArguments(arguments);
        // The fragment is placed in the container whose margins initCusTitleBar zeroed.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a given backToClass is launched with SINGLE_TOP and
        // CLEAR_TOP so an existing instance of it is brought forward rather than duplicated.
        super.onBackPressed();
        if (backToClass != null) {
            Intent intent = new Intent();
            intent.setClass(this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the name unchanged.
     */
    private String getTeamTitle(String teamName) {
        return teamName;
    }
}
