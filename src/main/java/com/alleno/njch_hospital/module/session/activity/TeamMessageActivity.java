/*
 * Runs the team chat screen for a hospital IM session and, for patient teams, adds patient tabs, a
 * consultation-closing flow and a multi-select note builder. `fragment()` derives the section id
 * and record mode from the intent and session. `initCusTitleBar` reads both values to choose the
 * title-bar buttons, tabs and remaining-count tip. `onCreate` registers the NIM, team, contact,
 * EventBus and RxBus observers, and `onDestroy` unregisters them. Team-update notifications and
 * every `onResume` pass through `showBottomMore`, which reads the session's stored state to switch
 * the input area between normal input, a give-times button and a goodbye button. EventBus strings
 * drive check mode, which ends in `createNote` or `hideIMCheckBox`.
 */
package com.alleno.njch_hospital.module.session.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.js_sdk.localData;
import com.alleno.njch_hospital.module.mdt.HybridWebFragment;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.activity.HistoryTeamMessageActivity;
import com.alleno.njch_hospital.module.session.BaseMessageActivity;
import com.alleno.njch_hospital.module.session.MessageFragment;
import com.alleno.njch_hospital.module.session.TeamMessageFragment;
import com.alleno.njch_hospital.module.session.model.CreateImaTextNote;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.ClosePopup;
import com.alleno.njch_hospital.widget.CustomerServiceManager;
import com.alleno.njch_hospital.widget.GivePatientDialog;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;
import com.alleno.txutils.widget.MenuPopWindow;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 群聊界面
 */
@Route(path = TxRouter.TeamMessageActivity)
public class TeamMessageActivity extends BaseMessageActivity {

    private TeamMessageFragment fragment;
    private Team team;
    /**
     * Remaining-message count shown in the tip. The 10 is only a placeholder that appears before
     * `updateLeftMsgNum` reads the stored count for the session.
     */
    private int leftMsgCount = 10;
    /**
     * Activity to relaunch when backing out of the chat tab. It is read from the "backToClass"
     * extra in `onCreate`, and when it is null, leaving simply finishes this screen.
     */
    private Class<? extends Activity> backToClass;
    private TxCall mCall;
    private View invalidTeamTipView;
    private TextView invalidTeamTipText;
    /**
     * Closed state of the consultation. `businessClosedAction` and `showBottomMore` refresh it
     * from `MessageDataEx` using two different getters, and the right-menu contents and the
     * bar-button hiding depend on it.
     */
    private boolean isBusinessClosed;
    private Subscription subscription;
    private Subscription subscriptionCustom;
    private boolean fit;
    /**
     * True when the intent's "tag" extra equals "漫游记录". It makes the right menu offer the history
     * entry instead of the close entry, and the fragment receives it as `EXTRA_IS_RECORD`.
     */
    private boolean isFromH5Record;
    private String patientId;
    private String patientName;
    /**
     * Section id of the session, set in `fragment()`. Zero means no patient section, so every
     * patient-specific branch in `initCusTitleBar` is skipped. Values 5 and 6 get the patient tabs
     * and the remaining-count tip, and 8 gets only the right menu.
     */
    private int patientSectionId;
    /**
     * Selected patient tab: 0 is chat, 1 is patient detail, 2 is service management.
     * `onBackPressed` only does its own navigation when this is 0.
     */
    private int currentTab;
    private String conversationId;
    private TextView tvTabPatientIM;
    private TextView tvTabPatientDetail;
    private TextView tvTabServiceManage;
    /**
     * Patient-detail web page, created lazily on the first click of its tab. While it is null, the
     * "既往" button, result forwarding and back handling skip it.
     */
    private HybridWebFragment fragDetail;
    /**
     * Service-management web page, created eagerly by `initWebView` whenever the patient tabs are
     * shown.
     */
    private HybridWebFragment fragManage;
    private FrameLayout llWVPatientDetail;
    private FrameLayout llWVServiceManage;
    private LinearLayout llPatientTab;
    private LinearLayout llTeamSession;
    private View vStateBar;
    /**
     * True while the message list is in multi-select mode, entered on the "IM_CHECK_TRUE" bus
     * event. It is cleared by `createNote`, by back or by `hideIMCheckBox` callers.
     */
    private boolean isCheckMode;

    //------------------------头部-----------------------
    protected ImageView ivLeft;
    protected TextView tvLeft;
    protected ImageView ivRight;
    protected TextView tvRight;
    protected TextView tvTitle;
    protected ImageView ivRight2;
    protected LinearLayout rlTitle;
    protected TextView tvRight2;

    // 弹窗 Handler
    private Handler popupHandler = new Handler() {
        // Builds a `ClosePopup` of a kind chosen by `msg.what`. Any other `what` value does
        // nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Kind 1 popup: its leave-words button opens the leave-word web page, built from
                // the current `conversationId` and `patientName` field values.
                case 0:
                    ClosePopup closePopup = new ClosePopup(TeamMessageActivity.this, 1);
                    closePopup.setOnLeaveWordsClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转留言界面
                            MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/leaveWord?conversation_id=%s&patient_name=%s", conversationId, patientName)));
                        }
                    });
                    closePopup.show();
                    break;
                // Kind 2 popup: its give-times button opens `GivePatientDialog`. The outer popup
                // only closes once the inner dialog is confirmed.
                case 1:
                    final ClosePopup closePopup2 = new ClosePopup(TeamMessageActivity.this, 2);
                    closePopup2.setOnGiveTimesClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final GivePatientDialog dialog = new GivePatientDialog(TeamMessageActivity.this);
                            dialog.setClickListener(new GivePatientDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(GivePatientDialog dialog, View view, int check) {
                                    closePopup2.dismiss();
                                    // The selected count from the dialog is sent to the server as
                                    // a string. For example, a choice of 3 becomes
                                    // `giveMsgToPatient(conversationId, "3")`.
                                    giveMsgToPatient(conversationId, String.valueOf(check));
                                }

                                @Override
                                public void onClickCancel(GivePatientDialog dialog, View view) {

                                }
                            });
                            dialog.showDialog();
                        }
                    });
                    closePopup2.show();
                    break;
            }

        }
    };

    /**
     * 启动群聊界面
     *
     * @param context
     * @param tid            群id
     * @param customization  定制化消息
     * @param backToClass    返回时的activity
     * @param anchor         消息定位锚点，即从这条消息开始查起
     */
    public static void start(Context context, String tid, SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
        // The team id travels under the "account" key. "backToClass" is read back in `onCreate`,
        // and "anchor" is only added when a message to scroll from is given.
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);

        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, TeamMessageActivity.class);
        // With `CLEAR_TOP` and `SINGLE_TOP`, an existing instance on top of the task is reused and
        // receives `onNewIntent` instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment fragment() {
        // Sets the record-mode flag and the section id before any view is bound. `initCusTitleBar`
        // relies on both being set already; without them the section id stays 0 and no patient UI
        // is built.
        String mTag = getIntent().getStringExtra("tag");
        if (mTag != null && mTag.equals("漫游记录")) {
            isFromH5Record = true;
        }
        patientSectionId = MessageDataEx.getSectionId(sessionId);
        // `fit` is true only for sessions with no section id; here it is only written to the log.
        fit = patientSectionId == 0;
        // Reuses the launch extras so the fragment sees everything the activity was started with,
        // plus the session type and the record flag added below.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("type", SessionTypeEnum.Team);
        arguments.putBoolean("EXTRA_IS_RECORD", isFromH5Record);
        TxLog.e("测试fit：" + fit);
        fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        // The fragment is placed into `message_fragment_container`, the same view the patient tabs
        // show and hide.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_team_session_activity;
    }

    @Override
    protected void findViews() {
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.invalid_team_text);
        // Title-bar setup runs here because it needs the tip views found just above.
        initCusTitleBar();
    }

    private void initCusTitleBar() {
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left);
        ivRight = findViewById(R.id.iv_right);
        tvRight = findViewById(R.id.tv_right);
        tvTitle = findViewById(R.id.tv_title);
        rlTitle = findViewById(R.id.rl_title);
        ivRight2 = findViewById(R.id.iv_right2);
        vStateBar = findViewById(R.id.v_state_bar);
        tvRight2 = findViewById(R.id.tv_right2);
        llPatientTab = findViewById(R.id.ll_patient_tab);
        llTeamSession = findViewById(R.id.ll_team_session);
        tvTabPatientIM = findViewById(R.id.tv_tab_im);
        tvTabPatientDetail = findViewById(R.id.tv_tab_patient_detail);
        tvTabServiceManage = findViewById(R.id.tv_tab_service_manage);
        llWVPatientDetail = findViewById(R.id.ll_patient_detail);
        llWVServiceManage = findViewById(R.id.ll_patient_service_manage);
        // The title starts from the cached team title and is later replaced by `updateTeamInfo`
        // once team data is available.
        tvTitle.setText(UserInfoHelper.getTeamTitle(sessionId));
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivRight.setImageResource(R.drawable.ic_group_icon);
        // The drawable id is kept as a tag so the click handler can recognise the team-info mode.
        // `initRightMenu` swaps the image and replaces this listener for patient sections.
        ivRight.setTag(R.drawable.ic_group_icon);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) view.getTag() == R.drawable.ic_group_icon) {
                    Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
                    // Opens team info only if the team is cached locally and the user is still a
                    // member. Otherwise it shows the invalid-team toast.
                    if (team != null && team.isMyTeam()) {
                        NimUIKit.startTeamInfo(TeamMessageActivity.this, sessionId);
                    } else {
                        ToastHelper.showToast(TeamMessageActivity.this, R.string.team_invalid_tip);
                    }
                }
            }
        });

        patientId = MessageDataEx.getPatientId(sessionId);
        conversationId = MessageDataEx.getConversationId(sessionId);
        String teamType = MessageDataEx.getTeamType(sessionId);

        // Patient-specific bar setup applies only to sessions with a section id whose team type is
        // not "COMMON".
        if (patientSectionId != 0 && !TextUtils.equals("COMMON", teamType)) {
            // Section 8 hides all right-hand buttons, but `initRightMenu` then shows `ivRight`
            // again with the "more" icon and a popup-menu listener.
            if (patientSectionId == 8) {
                ivRight.setVisibility(View.GONE);//隐藏右上角按钮
                ivRight2.setVisibility(View.GONE);//隐藏右上角按钮
                tvRight2.setVisibility(View.GONE);//隐藏右上角按钮
                initRightMenu();
            }
            // Sections 5 and 6 also get the patient tab strip and its web pages, on top of the
            // popup menu.
            if (patientSectionId == 5 || patientSectionId == 6) {
                ivRight.setVisibility(View.GONE);//隐藏右上角按钮
                ivRight2.setVisibility(View.GONE);//隐藏右上角按钮
                showPatientTab();
                initRightMenu();
            }
        }

        // Dispatches on the button's current text, so any change to those labels elsewhere (such
        // as the "备注" set by the service-management tab) must keep these exact strings in step.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvRight.getText().toString().equals("备注")) {
                    MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s", patientId, patientName)));
                } else if (tvRight.getText().toString().equals("既往")) {
                    if (fragDetail != null) {
                        fragDetail.confirmOptionMenuClick();
                    }
                } else if (tvRight.getText().toString().equals("结束")) {
                    showCloseDialog();
                } else if (tvRight.getText().toString().equals("漫游记录")) {
                    HistoryTeamMessageActivity.start(TeamMessageActivity.this, sessionId, null, TeamMessageActivity.class, null);
                }
            }
        });

        tvRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvRight2.getText().toString().equals("备注")) {
                    MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s", patientId, patientName)));
                } else if (tvRight2.getText().toString().equals("结束")) {
                    showCloseDialog();
                }
            }
        });

        // The patient name is loaded after the listeners are attached. Those listeners read the
        // field only when clicked, so they still see this value.
        patientName = MessageDataEx.getPatientName(sessionId);
        // The tip appears only for patient teams in sections 5 and 6. It first shows the
        // placeholder count, which the call below replaces.
        if (MessageDataEx.isPatientTeam(sessionId) && (patientSectionId == 6 || patientSectionId == 5)) {
            invalidTeamTipView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(MessageDataEx.getCustomLeftNumType(sessionId), "custom")) {
                invalidTeamTipText.setText("医生剩余" + leftMsgCount + "次回复");
            } else {
                invalidTeamTipText.setText("患者还剩余" + leftMsgCount + "次提问");
            }
        }

        // Replaces the placeholder with the stored count. For a non-custom session with 3 left,
        // the tip reads "患者还剩余3次提问".
        updateLeftMsgNum();
        // A closed consultation hides the tip that was just shown.
        businessClosedAction();
    }

    /**
     * Rereads the remaining count and redraws the tip. It is called after giving extra times, on
     * returning to the chat tab and on team-update notifications.
     */
    private void updateLeftMsgNum() {
        if (MessageDataEx.isPatientTeam(sessionId) && (patientSectionId == 6 || patientSectionId == 5)) {
            // 剩余沟通次数
            leftMsgCount = MessageDataEx.getLeftMsgCount(sessionId);
            invalidTeamTipView.setVisibility(View.VISIBLE);
            // A "custom" count type switches the wording from patient questions left to doctor
            // replies left.
            if (TextUtils.equals(MessageDataEx.getCustomLeftNumType(sessionId), "custom")) {
                invalidTeamTipText.setText("医生剩余" + leftMsgCount + "次回复");
            } else {
                invalidTeamTipText.setText("患者还剩余" + leftMsgCount + "次提问");
            }
        }
    }

    /**
     * Refreshes the closed flag. It only ever hides the tip; showing it again is left to
     * `updateLeftMsgNum`.
     */
    private void businessClosedAction() {
        isBusinessClosed = MessageDataEx.isConversationClosed(sessionId);
        if (isBusinessClosed) {
            invalidTeamTipView.setVisibility(View.GONE);
        }
    }

    private void initRightMenu() {
        ivRight.setVisibility(View.VISIBLE);//显示右上角按钮
        ivRight.setImageResource(R.mipmap.ic_bar_more);

        // Replaces the team-info listener set in `initCusTitleBar`. Menu contents are rebuilt on
        // every click, so they follow the current record and closed state.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strClose;
                // Section 5 uses the "结束复诊" wording; every other section uses "结束咨询".
                if (patientSectionId == 5) {
                    strClose = "结束复诊";
                } else {
                    strClose = "结束咨询";
                }

                // Menu priority is record mode, then closed, then open. Only the open case offers
                // the close action.
                if (isFromH5Record) {
                    List<MenuPopWindow.MenuItemBean> lstMenu = new ArrayList<>();
                    lstMenu.add(new MenuPopWindow.MenuItemBean(R.mipmap.ic_small_record, "漫游记录"));
                    if (patientSectionId != 8) {
                        lstMenu.add(new MenuPopWindow.MenuItemBean(R.mipmap.ic_small_note, "备注"));
                    }

                    MenuPopWindow menuPopWindow = new MenuPopWindow(TeamMessageActivity.this, lstMenu, ((view1, position) -> {
                        // Positions follow the list order, so position 1 (note) only exists when
                        // the section is not 8.
                        if (position == 0) {
                            HistoryTeamMessageActivity.start(TeamMessageActivity.this, sessionId, null, TeamMessageActivity.class, null);
                        } else if (position == 1) {
                            MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s", patientId, patientName)));
                        }
                    }));
                    menuPopWindow.showPopupWindow(ivRight);

                }
                else if (isBusinessClosed) {
                    // For a closed section-8 session this list stays empty, so the popup has no
                    // entries.
                    List<MenuPopWindow.MenuItemBean> lstMenuClose = new ArrayList<>();
                    if (patientSectionId != 8) {
                        lstMenuClose.add(new MenuPopWindow.MenuItemBean(R.mipmap.ic_small_note, "备注"));
                    }

                    MenuPopWindow menuPopWindowClose = new MenuPopWindow(TeamMessageActivity.this, lstMenuClose, ((view2, position2) -> {
                        if (position2 == 0) {
                            MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s", patientId, patientName)));
                        }
                    }));
                    menuPopWindowClose.showPopupWindow(ivRight);
                } else {

                    List<MenuPopWindow.MenuItemBean> lstMenu = new ArrayList<>();
                    lstMenu.add(new MenuPopWindow.MenuItemBean(R.mipmap.ic_close_conversation, strClose));
                    if (patientSectionId != 8) {
                        lstMenu.add(new MenuPopWindow.MenuItemBean(R.mipmap.ic_small_note, "备注"));
                    }

                    MenuPopWindow menuPopWindow = new MenuPopWindow(TeamMessageActivity.this, lstMenu, ((view1, position) -> {
                        // Position 0 is the close entry, added first, and opens the confirmation
                        // dialog.
                        if (position == 0) {
                            showCloseDialog();
                        } else if (position == 1) {
                            MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s", patientId, patientName)));
                        }
                    }));
                    menuPopWindow.showPopupWindow(ivRight);

                }
            }


        });
    }

    /**
     * 将结果转发给内嵌的网页 Fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to both embedded web pages. Either may have started the request,
        // and each receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragDetail != null) {
            fragDetail.onActivityResult(requestCode, resultCode, data);

        }

        if (fragManage != null) {
            fragManage.onActivityResult(requestCode, resultCode, data);

        }
    }

    private void showCloseDialog() {
        // The title wording follows the same section-5 rule as the close menu entry.
        CusDialog closeDialog = new CusDialog(this)
                .setCusTitle(patientSectionId == 5 ? "确定结束本次复诊吗" : "确定结束本次咨询吗");
        closeDialog.setContent("结束后患者将无法向您提问")
                .setLeftBtn("取消", new CusDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(CusDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setRightBtn("确认", new CusDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(CusDialog dialog, View v) {
                        dialog.dismiss();
                        // The tip is hidden as soon as the user confirms, before the server
                        // replies, and it stays hidden if the call fails.
                        invalidTeamTipView.setVisibility(View.GONE);
                        TxCustomServiceManager.closeConversation(conversationId, new MyResponseCallback<HttpResultNew>() {
                            @Override
                            public void onSuccess(HttpResultNew hrn) {
                                // A response code of 0 means success. Any other code is routed
                                // into `onError`, so the server's message is shown as a toast.
                                if (hrn.getCode() == 0) {
                                    ToastUtils_j.show("结束成功");
                                } else {
                                    onError(new TxException(hrn.getMessage()));
                                }
                            }

                            @Override
                            public void onError(TxException e) {
                                ToastUtils.show(e.getDetailMessage());
                            }
                        });
                    }
                }).showDialog();
        // Runs right after the dialog is shown, without waiting for the user to pick a button.
        fragment.onInputPanelExpand();
    }

    /**
     * 免费赠送提问次数
     */
    private void giveMsgToPatient(String conversationId, String num) {
        // Asks the server to add free question times. On success, the tip and closed state are
        // refreshed from local session data, not from the response body.
        CustomerServiceManager.giveMsgToPatient(conversationId, num, new MyResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    ToastUtils_j.show("赠送成功");
                    updateLeftMsgNum();
                    businessClosedAction();
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils_j.show("赠送失败");
            }
        });
    }

    private void hideBarRightCloseBtn() {

        // Only buttons currently labelled "结束" are hidden; buttons showing other labels keep their
        // visibility.
        if (tvRight.getText().toString().equals("结束")) {
            tvRight.setVisibility(View.GONE);
        }

        if (tvRight2.getText().toString().equals("结束")) {
            tvRight2.setVisibility(View.GONE);
        }

        // For section 8, a closed consultation outside record mode leaves the menu with nothing
        // useful, so the icon is hidden.
        if (patientSectionId == 8 && isBusinessClosed && !isFromH5Record) {
            ivRight.setVisibility(View.GONE);
        }
    }

    private void showEndByeWordsDialog() {
        hideBarRightCloseBtn();
        // The goodbye button is shown half a second later through a fresh main-thread handler; the
        // bar buttons are hidden immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.showByeWordsBtn();
            }
        }, 500);
    }

    private void showGiveTimesDialog() {
        // The give-times button is likewise posted 500 ms later, with the conversation id it needs
        // to call the server.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.showGiveMsgBtn(conversationId);
            }
        }, 500);
    }

    private void showPatientTab() {
        //适应statusBar
        int statusBarH = ScreenUtil.getStatusBarHeight(this);
        if (statusBarH > 0) {
            ViewGroup.LayoutParams lp = vStateBar.getLayoutParams();
            lp.height = statusBarH;
            vStateBar.setLayoutParams(lp);
        }
        llTeamSession.setFitsSystemWindows(false);
        llPatientTab.setVisibility(View.VISIBLE);
        tvTabPatientIM.setOnClickListener(patientTabClickListener);
        tvTabPatientDetail.setOnClickListener(patientTabClickListener);
        tvTabServiceManage.setOnClickListener(patientTabClickListener);

        // 复诊隐藏服务管理入口
        if (patientSectionId == 5) {
            tvTabServiceManage.setVisibility(View.GONE);
        }
        // The service-management page is loaded as soon as the tabs appear, unlike the detail
        // page, which waits for its tab.
        initWebView();
    }

    View.OnClickListener patientTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab click hides the keyboard, then enlarges and fully opaques the chosen label
            // (20sp, alpha 1) and dims the other two (16sp, alpha 0.6).
            InputUtils.hideSoftKeyboard(TeamMessageActivity.this);
            switch (v.getId()) {
                case R.id.tv_tab_im:
                    currentTab = 0;
                    tvTabPatientIM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tvTabPatientIM.setAlpha(1.0f);

                    tvTabPatientDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabPatientDetail.setAlpha(0.6f);

                    tvTabServiceManage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabServiceManage.setAlpha(0.6f);

                    findViewById(R.id.message_fragment_container).setVisibility(View.VISIBLE);
                    llWVPatientDetail.setVisibility(View.GONE);
                    llWVServiceManage.setVisibility(View.GONE);
                    // Returning to chat rereads the remaining count and closed state, because the
                    // other tabs hid the tip.
                    updateLeftMsgNum();
                    businessClosedAction();
                    break;
                case R.id.tv_tab_patient_detail:
                    currentTab = 1;

                    tvTabPatientDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tvTabPatientDetail.setAlpha(1.0f);

                    tvTabPatientIM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabPatientIM.setAlpha(0.6f);

                    tvTabServiceManage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabServiceManage.setAlpha(0.6f);

                    findViewById(R.id.message_fragment_container).setVisibility(View.GONE);
                    llWVPatientDetail.setVisibility(View.VISIBLE);
                    llWVServiceManage.setVisibility(View.GONE);
                    invalidTeamTipView.setVisibility(View.GONE);
                    //加载详情
                    if (fragDetail == null) {
                        fragDetail = HybridWebFragment.newInstance(new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/patientInfo?patient_id=%s",
                                patientId)).setHasTitleBar(false));

                        getSupportFragmentManager().beginTransaction().replace(R.id.ll_patient_detail, fragDetail).commit();

                    }
                    break;
                case R.id.tv_tab_service_manage:
                    currentTab = 2;

                    tvTabServiceManage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tvTabServiceManage.setAlpha(1.0f);

                    tvTabPatientDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabPatientDetail.setAlpha(0.6f);

                    tvTabPatientIM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTabPatientIM.setAlpha(0.6f);

                    findViewById(R.id.message_fragment_container).setVisibility(View.GONE);
                    llWVPatientDetail.setVisibility(View.GONE);
                    llWVServiceManage.setVisibility(View.VISIBLE);
                    // This tab hides both text buttons. `tvRight` is relabelled "备注" while hidden,
                    // so its click would open the remark page if something made it visible again.
                    tvRight2.setVisibility(View.GONE);
                    invalidTeamTipView.setVisibility(View.GONE);

                    tvRight.setText("备注");
                    tvRight.setVisibility(View.GONE);


                    break;
            }
        }
    };

    private void initWebView() {
        // The service-management URL carries both the patient id and the section id.
        fragManage = HybridWebFragment.newInstance(new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/serviceManage?patient_id=%s&section_id=%s",
                patientId, patientSectionId)).setHasTitleBar(false));

        getSupportFragmentManager().beginTransaction().replace(R.id.ll_patient_service_manage, fragManage).commit();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch through `start` only reapplies the role marker; the other screen state stays
        // as it was.
        initCustomServerInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after the base setup, then the role marker is stored and the
        // return target is read from the intent.
        findViews();
        initCustomServerInfo();
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");

        // Each of these four registrations is undone in `onDestroy`; adding a new observer here
        // needs a matching unregister there.
        registerTeamUpdateObserver(true);
        registerCustomObserver(true);
        EventBus.getDefault().register(this);
        registerObservers(true);

        DemoCache.setSessionTypeEnum(SessionTypeEnum.Team);
    }

    /**
     * 消息接收监听
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        // Only the first message of each batch is checked. If it belongs to another session, the
        // whole batch is ignored.
        @Override
        public void onEvent(List<IMMessage> messages) {
            // 判断是否发给当前的会话
            IMMessage msgRec = messages.get(0);
            if (!msgRec.getSessionId().equals(sessionId)) {
                return;
            }
            // 群资料更新通知时刷新底部按钮与提示
            if (msgRec.getMsgType() == MsgTypeEnum.notification) {
                // Team notification messages carry a `NotificationAttachment`; only `UpdateTeam`
                // notifications trigger the refresh.
                NotificationAttachment notificationAttachment = (NotificationAttachment) msgRec.getAttachment();
                if (notificationAttachment.getType().equals(NotificationType.UpdateTeam)) {
                    // A team update may change the stored closed state or count, so the input area
                    // and the tip are recomputed.
                    showBottomMore();
                    updateLeftMsgNum();
                    businessClosedAction();
                }
            }
        }
    };

    /**
     * 注册/注销消息监听
     */
    private void registerObservers(boolean register) {
        // The same method registers or unregisters, depending on the flag.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Does nothing for non-patient teams. Otherwise it chooses the input area: closed gives the
     * goodbye button; zero remaining in sections 5 or 6 gives the give-times button; any other
     * case gives normal input.
     */
    private void showBottomMore() {
        if (MessageDataEx.isPatientTeam(sessionId)) {
            // The closed flag comes from `getConversationIsEnd` here, while `businessClosedAction`
            // uses `isConversationClosed`; whichever runs last sets the field.
            isBusinessClosed = MessageDataEx.getConversationIsEnd(sessionId);
            // Only an exact count of 0 counts as empty; a count of 1 still shows normal input.
            boolean isLeftMsgEmpty = MessageDataEx.getLeftMsgCount(sessionId) == 0;
            if (isBusinessClosed) {
                showEndByeWordsDialog();
            } else if (isLeftMsgEmpty) {
                if (patientSectionId == 6 || patientSectionId == 5) {
                    showGiveTimesDialog();
                } else {
                    fragment.showInputPanel();
                }
            } else {
                fragment.showInputPanel();
            }
            if (isFromH5Record) {
                tvRight2.setVisibility(View.GONE);
            }
            fragment.onInputPanelExpand();
        }
    }

    private void initCustomServerInfo() {
        // If the stored target role is "分诊" or "全科", the session id is stored as a key with value
        // "分诊". Other roles leave the preferences untouched.
        String targetUserRoleType = (String) SPUtils.get(this, "targetUserRoleType", "");
        if (TextUtils.equals("分诊", targetUserRoleType) || TextUtils.equals("全科", targetUserRoleType)) {
            SPUtils.put(this, sessionId, "分诊");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters everything added in `onCreate`. The custom RxBus subscription is released
        // inside `registerCustomObserver(false)`.
        super.onDestroy();
        registerTeamUpdateObserver(false);
        registerCustomObserver(false);
        registerObservers(false);
        EventBus.getDefault().unregister(this);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Receives plain string actions on the main thread and ignores any action it does not match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(String action) {
        if (action == null) {
            return;
        }

        if (action.equals("IM_CHECK_TRUE")) {
            isCheckMode = true;
            // Check mode hides the normal input and marking controls in the fragment.
            fragment.toggleInputAndMark(false);
        } else if (action.equals("IM_CHECK_DONE")) {
            createNote();
        }
    }

    private void createNote() {
        // Without an adapter there is nothing to collect, and check mode is left as it is.
        if (fragment.getMessageListPanel().getMsgAdapter() == null) {
            return;
        }

        //复制选中的内容
        List<IMMessage> data = fragment.getMessageListPanel().getMsgAdapter().getData();
        List<String> contents = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (IMMessage item : data) {
            if (item.getMsgType() == MsgTypeEnum.text) {
                Boolean isChecked = (Boolean) item.getLocalExtension().get("isCheckBoxChecked");
                if (isChecked) {
                    String nick = item.getFromNick();
                    // Text lines are stored as nick, full-width colon, then content; for example
                    // "Dr Li：hello".
                    contents.add(nick + "：" + item.getContent());
                }
            } else if (item.getMsgType() == MsgTypeEnum.image) {
                Boolean isChecked = (Boolean) item.getLocalExtension().get("isCheckBoxChecked");
                if (!isChecked) {
                    continue;
                }

                MsgAttachment attachment = item.getAttachment();
                if (attachment instanceof ImageAttachment) {
                    // For images, only the remote URL is collected, and only when the attachment
                    // really is an `ImageAttachment`.
                    images.add(((ImageAttachment) attachment).getUrl());
                }
            }
        }

        CreateImaTextNote bean = new CreateImaTextNote();
        bean.setContents(contents);
        bean.setImages(images);
        String json = GsonUtils.toJson(bean);
        TxLog.e(json);

        //插入数据到数据库
        DbUtils.getInstance().getDaoSession().getLocalDataDao().insertOrReplace(new localData("output", json));
        //跳转创建备注
        MDTWebActivity.start(TeamMessageActivity.this, new HybridActivityParams().setUrl(String.format("https://hospital.example/front/doctor/#/remark?patient_id=%s&patient_name=%s&pictext=true", patientId, patientName)));
        // Leaves check mode after handing off, clearing every checkbox in the list.
        isCheckMode = false;
        hideIMCheckBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Team info and the input-area state are refreshed on every return to the screen, not just
        // the first.
        requestTeamInfo();
        // Records this session as the current chat target in shared preferences.
        SPUtils.put(this, "current_im_target_id", sessionId);

        // 显示底部多出来的按钮
        showBottomMore();
    }

    /**
     * 请求群基本信息
     */
    private void requestTeamInfo() {
        // Uses the cached team when present; otherwise it fetches from the server, and a failed or
        // empty fetch closes the screen.
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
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

    private void onRequestTeamInfoFailed() {
        ToastHelper.showToast(this, "获取群组信息失败!");
        finish();
    }

    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }
        // Stores the team for the change observers and passes it to the fragment. The title
        // becomes the name plus member count; for example "Ward A" with 12 members becomes "Ward
        // A(12人)".
        this.team = team;
        fragment.setTeam(this.team);
        setTitle(this.team == null ? sessionId : this.team.getName() + "(" + this.team.getMemberCount() + "人)");
    }

    /**
     * 注册/注销自定义消息订阅
     */
    private void registerCustomObserver(boolean register) {
        if (register) {
            // The subscription is kept in a field only so it can be unsubscribed on destroy.
            subscriptionCustom = RxBus.getInstance().toObserverable(IMMessage.class).subscribe(new Action1<IMMessage>() {
                @Override
                public void call(IMMessage o) {
                }
            });
        } else {
            if (subscriptionCustom != null && !subscriptionCustom.isUnsubscribed()) {
                subscriptionCustom.unsubscribe();
            }
        }
    }

    /**
     * 注册/注销群信息更新观察者
     */
    private void registerTeamUpdateObserver(boolean register) {
        // Team data, team member data and contact changes are all switched with the same flag, so
        // registration and unregistration always happen together.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until `updateTeamInfo` has stored a team, because the match
            // below needs its id.
            if (team == null) {
                return;
            }

            // The loop variable shadows the field, so the comparison uses the qualified activity
            // field.
            for (Team team : teams) {
                if (team.getId().equals(TeamMessageActivity.this.team.getId())) {
                    updateTeamInfo(team);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || TeamMessageActivity.this.team == null) {
                return;
            }

            // Removal of this team is handled as another info update for the same id.
            if (team.getId().equals(TeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Member changes can alter displayed names, so the whole message list is redrawn.
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {

        }
    };

    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        // Any friend or blacklist change redraws the message list.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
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
    public void onBackPressed() {
        //处理既往回退
        if (fragDetail != null && fragDetail.tryGoBack()) {
            return;
        }

        // On the chat tab, with no return target and check mode on, back only leaves check mode
        // and stays on the screen.
        if (currentTab == 0 && backToClass == null && isCheckMode) {
            InputUtils.hideSoftKeyboard(this);
            isCheckMode = false;
            hideIMCheckBox();
            return;
        }

        // The default back runs first; on the chat tab, the target activity is then relaunched
        // with `CLEAR_TOP` and `SINGLE_TOP`, or the screen finishes.
        super.onBackPressed();
        InputUtils.hideSoftKeyboard(this);
        if (currentTab == 0) {
            if (backToClass != null) {
                Intent intent = new Intent();
                intent.setClass(this, backToClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                // Reached only when check mode is on but the earlier return was skipped, which
                // needs `currentTab` 0 and a null `backToClass`.
                if (isCheckMode) {
                    isCheckMode = false;
                    hideIMCheckBox();
                } else {
                    finish();
                }
            }
        }
    }

    private void hideIMCheckBox() {
        if (fragment.getMessageListPanel().getMsgAdapter() == null) {
            return;
        }

        List<IMMessage> data = fragment.getMessageListPanel().getMsgAdapter().getData();
        // Replaces the whole local extension of each text and image message with a fresh map that
        // has both flags false, so any other keys stored there are dropped.
        for (IMMessage item : data) {
            if (item.getMsgType() == MsgTypeEnum.text || item.getMsgType() == MsgTypeEnum.image) {
                Map<String, Object> map = new HashMap<>();
                map.put("isShowCheckBox", false);
                map.put("isCheckBoxChecked", false);
                item.setLocalExtension(map);
            }
        }
        // The adapter is refreshed before the input and marking controls come back.
        fragment.getMessageListPanel().getMsgAdapter().notifyDataSetChanged();
        fragment.toggleInputAndMark(true);
    }

    @Override
    protected void initToolBar() {
        // The base toolbar gets the fixed "群聊" title and logo; the custom title bar views are
        // handled separately in `initCusTitleBar`.
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        options.logoId = R.mipmap.read;
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected boolean enableSensor() {
        // Turns on the base class's sensor hook for this screen.
        return true;
    }
}
