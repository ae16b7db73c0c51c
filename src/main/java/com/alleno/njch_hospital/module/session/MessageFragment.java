/*
 * Hosts one chat session's screen: it inflates the layout, reads the session id, type and options
 * from the fragment arguments, and builds the message list panel and the input panel around a
 * shared Container. Outgoing messages come back through sendMessage, the ModuleProxy callback,
 * which applies allow rules, @ push options, robot conversion and push config before sending with
 * the NIM SDK or, on the other route, through the app's own server after uploading any media.
 * Incoming messages and receipts reach the list panel through NIM observers, while RxBus events
 * feed sent messages and chosen phrases back in. Lifecycle order matters: onCreateView must run
 * before onActivityCreated, which calls parseIntent to build the panels, and onDestroy undoes both
 * kinds of observer registration. The bottom area switches between the input panel, a mark bar and
 * an ended-session bar with leave-message and give-messages buttons.
 */
package com.alleno.njch_hospital.module.session;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.session.action.CFAction;
import com.alleno.njch_hospital.module.session.action.FeedbackAction;
import com.alleno.njch_hospital.module.session.action.PatientGuideAction;
import com.alleno.njch_hospital.module.session.action.PlusAction;
import com.alleno.njch_hospital.module.session.action.QuestionnaireAction;
import com.alleno.njch_hospital.module.session.tools.BottomListCyyView;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.CustomerServiceManager;
import com.alleno.njch_hospital.widget.GivePatientDialog;
import com.alleno.txutils.BuildConfig;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.callback.SingleFileResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.IMMessageManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SendMessageParams;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nim.uikit.business.session.extension.BusinessCardAttachment;
import com.netease.nim.uikit.business.session.extension.CusAVAttachment;
import com.netease.nim.uikit.business.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.business.session.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.extension.LifeNumberAttachment;
import com.netease.nim.uikit.business.session.extension.PatientAttachment;
import com.netease.nim.uikit.business.session.extension.QuestionNaireAttachment;
import com.netease.nim.uikit.business.session.extension.RTSAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketOpenedAttachment;
import com.netease.nim.uikit.business.session.extension.RegisterAttachment;
import com.netease.nim.uikit.business.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.netease.nim.uikit.business.session.extension.SystemNotifyAttachment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 聊天窗口Fragment
 */
public class MessageFragment extends TFragment implements ModuleProxy {
    protected static final String TAG = "MessageActivity";

    // modules
    private View rootView;
    /**
     * Created in parseIntent on the first call and reloaded on later calls; most lifecycle and UI
     * methods dereference it, so they rely on parseIntent having run.
     */
    protected InputPanel inputPanel;
    /**
     * Built in parseIntent with the same Container as inputPanel; onPause, onResume, onDestroy and
     * the message callbacks use it without a null check, so they rely on parseIntent having run
     * first.
     */
    protected MessageListPanelEx messageListPanel;

    // data
    protected String sessionId;
    /**
     * Read from the "type" argument; it decides the @ member scope, team push options and the
     * chatting account reported to the SDK in onResume.
     */
    protected SessionTypeEnum sessionType;
    /**
     * Only created when the UI kit options enable @; every method that uses it checks for null
     * first.
     */
    protected AitManager aitManager;
    /**
     * Optional customization from the arguments; null means every message may be sent and no extra
     * actions or chat background apply.
     */
    private SessionCustomization customization;

    /**
     * Bottom bar shown when a session has ended or has no messages left; it holds the hint text
     * and the two buttons below.
     */
    private LinearLayout llBottomMore;
    private TextView tvBottomHintView;
    private Button btnByeWords;
    private Button btnGivePatientMsgs;
    private LinearLayout llButtonMessage;
    /**
     * Mark bar; tapping it switches the bottom area back to the input panel.
     */
    private LinearLayout llMakeMark;

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Registered with the SDK in registerObservers; each received batch goes to
            // onMessageIncoming.
            onMessageIncoming(imMessages);
        }
    };

    /**
     * 消息回执观察者
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver =
            new Observer<List<MessageReceipt>>() {
                @Override
                public void onEvent(List<MessageReceipt> messageReceipts) {
                    // Only registered when shouldHandleReceipt is on; the receipt list itself is
                    // not used, the list panel re-reads receipt state on its own.
                    messageListPanel.receiveReceipt();
                }
            };

    /**
     * Subscriptions are kept so registerCustomObserver(false) can cancel them in onDestroy.
     */
    private Subscription subscriptionCustom;
    private Subscription subscriptionMessage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // parseIntent must run before the draft restore below because it creates inputPanel, which
        // that code reads.
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        registerCustomObserver(true);
        //草稿
        EditText editText = inputPanel.getMessageEditText();
        // Drafts are stored through SPUtils under "EDIT_TEXT_DRAFT" plus the session id and
        // written or removed in onPause; the empty default means there is nothing to restore.
        String draft = (String) SPUtils.get(getActivity(), "EDIT_TEXT_DRAFT" + sessionId, "");
        if (editText != null && !TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            // Puts the cursor after the restored text, e.g. a 12-character draft gets selection
            // 12.
            editText.setSelection(draft.length());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups below need the inflated root, and parseIntent later hands rootView to both
        // panels, so this must run before onActivityCreated, which the fragment lifecycle ensures.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        this.llMakeMark = rootView.findViewById(R.id.ll_make_mark);
        this.llBottomMore = rootView.findViewById(R.id.layout_bye_or_no_msg);
        this.tvBottomHintView = rootView.findViewById(R.id.tv_text_hint);
        this.btnByeWords = rootView.findViewById(R.id.btn_patient_bye_words);
        this.btnGivePatientMsgs = rootView.findViewById(R.id.btn_give_patient_msg);
        this.llButtonMessage = rootView.findViewById(R.id.messageActivityBottomLayout);
        setBtnMessageFit(true);
        // Tapping the mark bar returns to input mode and posts the plain string "IM_CHECK_DONE" on
        // the EventBus for whichever subscriber listens for it.
        llMakeMark.setOnClickListener(v -> {
            toggleInputAndMark(true);
            EventBus.getDefault().post("IM_CHECK_DONE");
        });
        // Opens a web page for leaving the patient a message, with the conversation id and patient
        // name filled into the query string by String.format.
        btnByeWords.setOnClickListener(v -> {
            String patientName = MessageDataEx.getPatientName(sessionId);
            TxRouter.openMDTWebViewActivity(String.format("https://web.example/front/doctor/#/leaveWord?conversation_id=%s&patient_name=%s"
                    , MessageDataEx.getConversationId(sessionId), patientName));
        });
        return rootView;
    }

    /**
     * Controls whether the bottom message layout pads itself for system windows; onCreateView
     * turns it on.
     */
    public void setBtnMessageFit(boolean isFit) {
        this.llButtonMessage.setFitsSystemWindows(isFit);
    }

    /**
     * @param isChat true 为打开输入界面  false 打开标记状态
     */
    public void toggleInputAndMark(boolean isChat) {
        // Chat mode hides the mark bar and shows every input view, then returns early; mark mode
        // does the reverse.
        if (isChat) {
            llMakeMark.setVisibility(View.GONE);
            inputPanel.setAllViewsVisible();
            return;
        }
        llMakeMark.setVisibility(View.VISIBLE);
        inputPanel.setAllViewsGone();
    }

    /**
     * 显示结束语按钮
     */
    public void showByeWordsBtn() {
        // The input panel is hidden even when the bottom bar is missing, since this call comes
        // before the null check.
        hideInputPanel();
        if (llBottomMore == null) return;
        llBottomMore.setVisibility(View.VISIBLE);
        btnByeWords.setVisibility(View.VISIBLE);
        btnGivePatientMsgs.setVisibility(View.GONE);
        // The hint only changes for patient teams: section ids 8 and 5 each get their own
        // ended-session wording and any other id the general consultation wording; in other
        // sessions the hint keeps whatever text it had.
        int sectionId = MessageDataEx.getSectionId(sessionId);
        if (MessageDataEx.isPatientTeam(sessionId)) {
            if (8 == sectionId) {
                tvBottomHintView.setText("本次分诊已结束，您可以给患者留言");
            } else if (5 == sectionId) {
                tvBottomHintView.setText("本次复诊已结束，您可以给患者留言");
            } else {
                tvBottomHintView.setText("本次咨询已结束，您可以给患者留言");
            }
        }
        // Scrolls the list to the bottom so the last message stays visible above the newly shown
        // bar.
        onInputPanelExpand();
    }

    /**
     * 赠送信息按钮
     */
    public void showGiveMsgBtn(String conversationId) {
        // Unlike showByeWordsBtn, this also closes the soft keyboard and shows both buttons.
        hideInputPanel();
        InputUtils.hideSoftKeyboard(getActivity());
        if (llBottomMore == null) return;
        llBottomMore.setVisibility(View.VISIBLE);
        btnGivePatientMsgs.setVisibility(View.VISIBLE);
        btnByeWords.setVisibility(View.VISIBLE);
        // Four hint strings come from two choices: whether the left-number type is "custom", and
        // whether the section id is 5; e.g. "custom" with section 5 picks tip_no_surplus_new_fz,
        // anything else with section 3 picks tip_no_surplus.
        if (TextUtils.equals(MessageDataEx.getCustomLeftNumType(sessionId), "custom")) {
            if (5 == MessageDataEx.getSectionId(sessionId)) {
                tvBottomHintView.setText(R.string.tip_no_surplus_new_fz);
            } else {
                tvBottomHintView.setText(R.string.tip_no_surplus_new);
            }
        } else {
            if (5 == MessageDataEx.getSectionId(sessionId)) {
                tvBottomHintView.setText(R.string.tip_no_surplus_fz);
            } else {
                tvBottomHintView.setText(R.string.tip_no_surplus);
            }
        }
        // The listener is replaced on each call, so the dialog always gives messages for the
        // conversationId of the latest call.
        btnGivePatientMsgs.setOnClickListener(v -> {
            GivePatientDialog givePatientDialog = new GivePatientDialog(getActivity());
            givePatientDialog.setClickListener(new GivePatientDialog.OnClickListener() {
                @Override
                public void onClickConfirm(GivePatientDialog dialog, View confirm, int which) {
                    // The dialog's which value is passed on as the lifeNumber string, e.g. 3
                    // becomes "3".
                    giveMsgToPatient(conversationId, String.valueOf(which));
                }

                @Override
                public void onClickCancel(GivePatientDialog dialog, View cancel) {
                }
            });
            givePatientDialog.showDialog();
        });
        onInputPanelExpand();
    }

    /**
     * 给患者赠送消息条数
     */
    final void giveMsgToPatient(String conversationId, String lifeNumber) {
        // A response code of 0 counts as success: the ended-session bar is hidden and the input
        // restored; any other code is routed to onError, so the user sees the same failure toast
        // as for a network error.
        CustomerServiceManager.giveMsgToPatient(conversationId, lifeNumber,
                new MyResponseCallback<HttpResultNew>() {
                    @Override
                    public void onSuccess(HttpResultNew result) {
                        if (result.getCode() == 0) {
                            ToastUtils_j.show("赠送成功");
                            llBottomMore.setVisibility(View.GONE);
                            showInputPanel();
                        } else {
                            onError(new TxException(result));
                        }
                    }

                    @Override
                    public void onError(TxException error) {
                        ToastUtils_j.show("赠送失败");
                    }
                });
    }

    /**
     * ************************* 生命周期 ****************************
     */

    @Override
    public void onPause() {
        super.onPause();
        inputPanel.onPause();
        messageListPanel.onPause();
        // Clears the SDK's current chatting account so this session is no longer treated as the
        // one being viewed; onResume sets it back.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // A non-empty draft is saved, otherwise the key is deleted so a cleared box is not
        // restored next time.
        String draft = inputPanel.getMessageEditText().getText().toString();
        if (!TextUtils.isEmpty(draft)) {
            SPUtils.put(getActivity(), "EDIT_TEXT_DRAFT" + sessionId, draft);
        } else {
            SPUtils.remove(getActivity(), "EDIT_TEXT_DRAFT" + sessionId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // While this chat is shown, the hardware volume keys adjust the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量控制
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        // Undoes the registration made in parseIntent; the receipt observer is removed under the
        // same option check, so it matches what was added.
        registerObservers(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }

        if (aitManager != null) {
            aitManager.reset();
        }

        // Cancels the RxBus subscriptions made in onActivityCreated.
        registerCustomObserver(false);
    }

    /**
     * Returns true when the press was consumed, first by collapsing an open input sub-panel, then
     * by the list panel; false lets the host handle it.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) { // 收起实体面板
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /**
     * ************************* view ****************************
     */

    private void parseIntent() {
        // Arguments must be set; the session id falls back from "account" to "router_param" to
        // "group_id", e.g. an empty account and router_param "abc" give "abc".
        Bundle args = getArguments();
        sessionId = args.getString("account");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = args.getString("router_param");
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = args.getString("group_id");
        }

        // Published in a static field so other code can read which session is open.
        MessageDataEx.currentSessionId = sessionId;

        sessionType = (SessionTypeEnum) args.getSerializable("type");
        Serializable extra = args.getSerializable("EXTRA_IS_RECORD");
        boolean isRecord = false;
        // Record mode is only honoured when the extra is a Boolean; any other value leaves it off.
        if (extra != null && extra instanceof Boolean) {
            isRecord = (boolean) extra;
        }

        IMMessage anchor = (IMMessage) args.getSerializable("anchor");
        customization = (SessionCustomization) args.getSerializable("customization");
        // One Container ties the session to this fragment as the ModuleProxy and is shared by both
        // panels, so sends from either end up in sendMessage.
        Container container = new Container(getActivity(), sessionId, sessionType, this);

        // The first call builds the list panel, passing the optional tag argument only when
        // present; later calls reuse it and just reload the session and anchor.
        if (messageListPanel == null) {
            String tag = args.getString("tag");
            if (TextUtils.isEmpty(tag)) {
                messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
            } else {
                messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false, tag);
            }
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            // getActionList reads sessionId and customization, so both must be assigned above
            // before the panel is built.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            // Sessions whose id contains appointment, queue, register or fee get no input views at
            // all.
            if (sessionId != null && (sessionId.contains("appointment")
                    || sessionId.contains("queue")
                    || sessionId.contains("register")
                    || sessionId.contains("fee"))) {
                inputPanel.setAllViewsGone();
            }
        } else {
            inputPanel.reload(container, customization);
        }

        // initAitManager attaches a text watcher to inputPanel, so it has to come after the panel
        // exists.
        initAitManager();
        // Robot mode is on when the robot provider knows the session id as a robot account.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // Runs last, so record mode hides input even if earlier steps made it visible.
        if (isRecord) {
            hideInputPanel();
        }
    }

    public void hideInputPanel() {
        if (inputPanel != null) {
            inputPanel.setAllViewsGone();
        }
    }

    public void showInputPanel() {
        if (inputPanel != null) {
            inputPanel.setAllViewsVisible();
        }
        // Also hides the ended-session bar, so after a successful gift only the input shows.
        if (llBottomMore != null && llBottomMore.getVisibility() == View.VISIBLE) {
            llBottomMore.setVisibility(View.GONE);
        }
    }

    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();

        // With @ disabled aitManager stays null, which turns off member push, robot conversion and
        // footer @ insertion; team members are offered only for team sessions with aitTeamMember
        // on, otherwise the team id passed is null.
        if (options.aitEnable) {
            aitManager = new AitManager(
                    getContext(), (options.aitTeamMember && sessionType == SessionTypeEnum.Team) ? sessionId : null,
                    options.aitIMRobot);
            // The two are wired both ways: text edits reach the manager, and its insertions go
            // back to the input panel.
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        if (customization == null) {
            return true;
        }
        return customization.isAllowSendMessage(message);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    private void onMessageIncoming(List<IMMessage> messages) {
        // Null or empty batches are ignored; otherwise the list shows the messages and then a read
        // receipt is sent for the session.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }

        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
    }

    boolean isByNIM = false;

    /**
     * Called by the panels through ModuleProxy; every path returns true. Allowed messages get @
     * push, robot conversion and push config in that order, and push config runs after robot
     * conversion so it is computed for the message actually sent.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // isByNIM picks the route: true sends with the NIM SDK and later adds the message to the
        // list; false hands it to sendMessageByMyServer and leaves the list alone.
        isByNIM = true;
        if (isAllowSendMessage(message)) {
            appendTeamMemberPush(message);
            message = changeToRobotMsg(message);
            appendPushConfig(message);

            if (isByNIM) {
                // Copied to a local variable because the anonymous callback can only capture
                // effectively final values.
                IMMessage finalMessage = message;
                NIMClient.getService(MsgService.class)
                        .sendMessage(message, false)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                // Only failures are acted on; success and exceptions do nothing
                                // here.
                                sendFailWithBlackList(code, finalMessage);
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
            } else {
                sendMessageByMyServer(message);
            }
        } else {
            // A disallowed message is replaced by a local tip that is saved but not sent, and that
            // tip is what the list receives below.
            message = MessageBuilder.createTipMessage(
                    message.getSessionId(), message.getSessionType());
            message.setContent("该消息无法发送");
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        }

        if (isByNIM) {
            messageListPanel.onMsgSend(message);
        }
        // @ state is cleared after each send so old @ targets do not carry into the next message.
        if (aitManager != null) {
            aitManager.reset();
        }

        return true;
    }

    private void sendMessageByMyServer(IMMessage message) {
        // The params carry the sender, a single recipient (the session id) and a channel type:
        // Team gives GROUP, ChatRoom gives CHATROOM, and every other type PRIVATE.
        final SendMessageParams sendMessageParams = new SendMessageParams();
        sendMessageParams.setFrom_id(message.getFromAccount());
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(message.getSessionId());
        sendMessageParams.setTo_ids(arrayList);
        if (SessionTypeEnum.Team.equals(message.getSessionType())) {
            sendMessageParams.setChannel_type("GROUP");
        } else if (SessionTypeEnum.ChatRoom.equals(message.getSessionType())) {
            sendMessageParams.setChannel_type("CHATROOM");
        } else {
            sendMessageParams.setChannel_type("PRIVATE");
        }
        // Text goes straight to the server; image, video, audio and file messages are uploaded
        // first and sent with the returned URL; location sends its coordinates; custom messages go
        // through parseCustomMessage; any other type is not sent.
        if (MsgTypeEnum.text.equals(message.getMsgType())) {
            sendMessageParams.setContent(message.getContent());
            IMMessageManager.sendMessageText(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                @Override
                public void onSuccess(HttpResultNew result) {
                    if (result.getCode() == 0) {
                        TxLog.e("发送成功");
                    } else {
                        // A non-zero response code becomes an exception and is shown through the
                        // same toast as a transport error.
                        onError(new TxException(result.getMessage()));
                    }
                }

                @Override
                public void onError(TxException e) {
                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                }
            });
        } else if (MsgTypeEnum.image.equals(message.getMsgType())) {
            //先上传文件
            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
            // The send request is made only from the upload's success callback; an upload failure
            // is only logged, so the user sees nothing.
            TxFileManager.upload(Uri.parse(imageAttachment.getPath())
                    , new SingleFileResponseCallback<String>() {
                        @Override
                        public void onProgress(int rate, long total) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            TxLog.e("upload==" + url);
                            //上传成功后带上url发送消息
                            sendMessageParams.setImg_url(url);
                            IMMessageManager.sendMessageImg(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                                @Override
                                public void onSuccess(HttpResultNew result) {
                                    if (result.getCode() == 0) {
                                        TxLog.e("发送成功");
                                    } else {
                                        onError(new TxException(result.getMessage()));
                                    }
                                }

                                @Override
                                public void onError(TxException e) {
                                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(TxException failResult) {
                            TxLog.e("upload==" + failResult.getDetailMessage());
                        }
                    });
        } else if (MsgTypeEnum.video.equals(message.getMsgType())) {
            //先上传文件
            final VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
            TxFileManager.upload(Uri.parse(videoAttachment.getPath())
                    , new SingleFileResponseCallback<String>() {
                        @Override
                        public void onProgress(int rate, long total) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            TxLog.e("upload==" + url);
                            //上传成功后带上url发送消息
                            sendMessageParams.setFile_url(url);
                            // Video and audio durations are sent as the string form of the
                            // attachment's getDuration value.
                            sendMessageParams.setDuration(String.valueOf(videoAttachment.getDuration()));
                            IMMessageManager.sendMessageVideo(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                                @Override
                                public void onSuccess(HttpResultNew result) {
                                    if (result.getCode() == 0) {
                                        TxLog.e("发送成功");
                                    } else {
                                        onError(new TxException(result.getMessage()));
                                    }
                                }

                                @Override
                                public void onError(TxException e) {
                                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(TxException failResult) {
                            TxLog.e("upload==" + failResult.getDetailMessage());
                        }
                    });
        } else if (MsgTypeEnum.audio.equals(message.getMsgType())) {
            //先上传文件
            final AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
            TxFileManager.upload(Uri.parse(audioAttachment.getPath())
                    , new SingleFileResponseCallback<String>() {
                        @Override
                        public void onProgress(int rate, long total) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            TxLog.e("upload==" + url);
                            //上传成功后带上url发送消息
                            sendMessageParams.setDuration(String.valueOf(audioAttachment.getDuration()));
                            sendMessageParams.setFile_url(url);
                            IMMessageManager.sendMessageVoice(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                                @Override
                                public void onSuccess(HttpResultNew result) {
                                    if (result.getCode() == 0) {
                                        TxLog.e("发送成功");
                                    } else {
                                        onError(new TxException(result.getMessage()));
                                    }
                                }

                                @Override
                                public void onError(TxException e) {
                                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(TxException failResult) {
                            TxLog.e("upload==" + failResult.getDetailMessage());
                        }
                    });
        } else if (MsgTypeEnum.file.equals(message.getMsgType())) {
            //先上传文件
            final FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
            TxFileManager.upload(Uri.parse(fileAttachment.getPath())
                    , new SingleFileResponseCallback<String>() {
                        @Override
                        public void onProgress(int rate, long total) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            TxLog.e("upload==" + url);
                            //上传成功后带上url发送消息
                            sendMessageParams.setSize(String.valueOf(fileAttachment.getSize()));
                            sendMessageParams.setFile_url(url);
                            IMMessageManager.sendMessageFile(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                                @Override
                                public void onSuccess(HttpResultNew result) {
                                    if (result.getCode() == 0) {
                                        TxLog.e("发送成功");
                                    } else {
                                        onError(new TxException(result.getMessage()));
                                    }
                                }

                                @Override
                                public void onError(TxException e) {
                                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(TxException failResult) {
                            TxLog.e("upload==" + failResult.getDetailMessage());
                        }
                    });
        } else if (MsgTypeEnum.location.equals(message.getMsgType())) {
            LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
            // Coordinates and address are turned into strings; a null address becomes "null"
            // through String.valueOf.
            sendMessageParams.setLatitude(String.valueOf(locationAttachment.getLatitude()));
            sendMessageParams.setLongitude(String.valueOf(locationAttachment.getLongitude()));
            sendMessageParams.setPoi(String.valueOf(locationAttachment.getAddress()));
            IMMessageManager.sendMessageLbs(sendMessageParams, new ResponseCallback<HttpResultNew>() {
                @Override
                public void onSuccess(HttpResultNew result) {
                    if (result.getCode() == 0) {
                        TxLog.e("发送成功");
                    } else {
                        onError(new TxException(result.getMessage()));
                    }
                }

                @Override
                public void onError(TxException e) {
                    com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
                }
            });
        } else if (MsgTypeEnum.custom.equals(message.getMsgType())) {
            parseCustomMessage(message, sendMessageParams);
        }
    }

    /**
     * 将自定义消息的附件转为json放入Extra后发送
     *
     * @param message
     */
    private void parseCustomMessage(IMMessage message, SendMessageParams sendMessageParams) {
        // Each listed attachment class is serialised to JSON the same way; an attachment of any
        // other class leaves extra unset, and the request is still made with whatever extra the
        // params hold.
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof GuessAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof SnapChatAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof StickerAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof RTSAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof RedPacketAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof RedPacketOpenedAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof SystemNotifyAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof PatientAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof QuestionNaireAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof LifeNumberAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof BusinessCardAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof RegisterAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof CusAVAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        } else if (attachment instanceof DefaultCustomAttachment) {
            sendMessageParams.setExtra(GsonUtils.toJson(attachment));
        }
        //自定义消息的content与Extra保持一致
        sendMessageParams.setContent(sendMessageParams.getExtra());
        IMMessageManager.sendMessageCustom(sendMessageParams, new ResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew result) {
                if (result.getCode() == 0) {
                    TxLog.e("发送成功");
                } else {
                    onError(new TxException(result.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                com.alleno.txutils.util.ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * Reached through IMMessage events on RxBus; adds the message to the list when the panel
     * exists.
     */
    public void onMsgSendSuccess(IMMessage message) {
        if (messageListPanel != null) {
            messageListPanel.onMsgSend(message);
        }
    }

    /**
     * Reached through EventChangeCYYMessage events; inserts the chosen phrase into the input box.
     */
    public void onPhraseSelected(String msg) {
        if (inputPanel != null) {
            inputPanel.insertPhrase(msg);
        }
    }

    // 发送消息后，更新本地消息列表
    private void sendFailWithBlackList(int code, IMMessage message) {
        // For failure code 7101 the message is marked successful locally and the list refreshed,
        // then a tip with the black_list_send_tip text that does not count as unread is saved;
        // other codes leave the failed message as it is.
        if (code == 7101) {
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            messageListPanel.refreshMessageList();
            // 本地回显消息，不发送
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            tip.setContent(getActivity().getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // Saved with notify true, unlike the disallowed-message tip in sendMessage, which
            // passes false.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    /**
     * Adds a forced push to the @-mentioned team members, using the message text as push content;
     * nothing changes outside team sessions or when no member was mentioned.
     */
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        if (sessionType == SessionTypeEnum.Team) {
            List<String> list = aitManager.getAitTeamMember();
            if (list == null || list.isEmpty()) {
                return;
            }

            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePush(true);
            memberPushOption.setForcePushContent(message.getContent());
            memberPushOption.setForcePushList(list);
            message.setMemberPushOption(memberPushOption);
        }
    }

    /**
     * Returns either the same message or a new robot message; robot messages and a missing
     * aitManager pass through unchanged.
     */
    private IMMessage changeToRobotMsg(IMMessage message) {
        if (aitManager == null) {
            return message;
        }
        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }
        // In a robot session only text with non-null content is rebuilt, addressed to the session
        // id; empty text becomes a single space, e.g. "" is sent as " ".
        if (isChatWithRobot()) {
            if (message.getMsgType() == MsgTypeEnum.text) {
                if (message.getContent() != null) {
                    String content = message.getContent().equals("") ? " " : message.getContent();
                    message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                            message.getSessionId(), content, "01", content, null, null);
                }

            }
        } else {
            // Elsewhere a message is rebuilt only when a robot was @-mentioned: the original text
            // is kept as text, and the content for the robot is the text with the @ string
            // removed, again a single space if nothing is left.
            String robotAccount = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robotAccount)) {
                return message;
            }
            String text = message.getContent();
            String removed = aitManager.removeRobotAitString(text, robotAccount);
            String content = removed.equals("") ? " " : removed;
            message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                    robotAccount, text, "01", content, null, null);
        }

        return message;
    }

    private boolean isChatWithRobot() {
        // Same robot lookup that parseIntent uses to switch the input panel's robot mode.
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null;
    }

    /**
     * Push content is set only when the provider returns non-empty text and payload only when it
     * returns non-null, so otherwise the message keeps its existing values.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * ******************************** 输入面板事件 ***********************************
     */
    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message visible when the input area grows.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is disabled while the input panel reports that it is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        // Only in session mode is the message's attachment cast to RobotAttachment and its robot
        // @-inserted at the input's current selection start.
        if (messageListPanel.isSessionMode()) {
            // 在输入框中@该机器人
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the @ manager, the input panel and the list panel in turn.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the input actions in a fixed order: customization actions, then for the CUSTOM team
     * type the phrase action, PlusAction for section 5 or 6 and CFAction for section 5, then
     * location, PatientGuideAction for section 8, the questionnaire, and feedback for test
     * accounts. E.g. a CUSTOM session with section 5 yields phrase, plus, CF, location,
     * questionnaire; a non-CUSTOM session yields only location, plus feedback for a test account.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }

        // 普通会话 常用语
        String teamType = MessageDataEx.getTeamType(sessionId);
        if (TextUtils.equals("CUSTOM", teamType)) {
            //自定义选项----常用语  添加到+里面
            PhraseAction phraseAction = new PhraseAction();
            actions.add(phraseAction);
        }

        if (TextUtils.equals("CUSTOM", teamType)) {
            int sectionId = MessageDataEx.getSectionId(sessionId);
            if (sectionId == 5 || sectionId == 6) {
                PlusAction consultationAction = new PlusAction();
                actions.add(consultationAction);
            }
            if (sectionId == 5) {
                CFAction cfAction = new CFAction();
                actions.add(cfAction);
            }
        }
        //位置
        LocationAction locationAction = new LocationAction();
        actions.add(locationAction);

        if (TextUtils.equals("CUSTOM", teamType)
                && MessageDataEx.getSectionId(sessionId) == 8) {
            PatientGuideAction patientGuide = new PatientGuideAction();
            actions.add(patientGuide);
        }
        if (TextUtils.equals("CUSTOM", teamType)) {
            //问卷
            QuestionnaireAction questionnaireAction = new QuestionnaireAction();
            actions.add(questionnaireAction);
        }

        if (UserManage.isForTestAccount()) {
            //反馈
            FeedbackAction feedbackAction = new FeedbackAction();
            actions.add(feedbackAction);
        }

        // When the build flag disallows location, the first LocationAction in the list is removed,
        // which is one from customization.actions if that list held one.
        if (!BuildConfig.IsCanLocation) {
            BaseAction baseAction = null;
            for (BaseAction action : actions) {
                if (action instanceof LocationAction) {
                    baseAction = action;
                    break;
                }
            }
            if (baseAction != null) {
                actions.remove(baseAction);
            }
        }

        return actions;
    }

    //自定义选择输入面板
    public class PhraseAction extends BaseAction {
        /**
         * Stays null until a click in a patient-team session sets it.
         */
        private Boolean isCustomer;
        String mCurrentRole;
        BottomListCyyView bottomListCyyView;

        public PhraseAction() {
            super(R.drawable.ic_action_phrase, R.string.cus_btn_phrase);
        }

        @Override
        public void onClick() {
            // Uses the session id from DemoCache rather than the fragment's own field.
            String sessionId = DemoCache.getSessionId();
            int sectionId = MessageDataEx.getSectionId(sessionId);
            if (MessageDataEx.isPatientTeam(sessionId) && 6 == sectionId) {
                mCurrentRole = "customer_service_doctor";
            } else {
                mCurrentRole = "customer_service_doctor";
            }
            // Patient-team sessions with section 8 get true, other patient teams false; for any
            // other session the previous value is kept.
            if (8 == sectionId && MessageDataEx.isPatientTeam(DemoCache.getSessionId())) {
                isCustomer = true;
            } else if (MessageDataEx.isPatientTeam(DemoCache.getSessionId())) {
                isCustomer = false;
            }
            // The view is built once, with the role and isCustomer of the first click; later
            // clicks only show it again after hiding the other input views.
            if (bottomListCyyView == null) {
                bottomListCyyView = new BottomListCyyView(getContext(), null, mCurrentRole, isCustomer);
                if (inputPanel != null) {
                    inputPanel.addCyyView(bottomListCyyView);
                }
            }
            if (inputPanel != null) {
                inputPanel.hideAllView();
                inputPanel.showOrHideCyyView(true);
            }

        }
    }

    /**
     * Called with true in onActivityCreated and false in onDestroy; cancelling skips null and
     * already-ended subscriptions, so it does nothing if registration never happened.
     */
    private void registerCustomObserver(boolean isRegister) {
        if (isRegister) {
            subscriptionMessage = RxBus.getInstance().toObserverable(IMMessage.class).
                    subscribe(new Action1<IMMessage>() {
                        @Override
                        public void call(IMMessage message) {
                            onMsgSendSuccess(message);
                        }
                    });

            subscriptionCustom = RxBus.getInstance().toObserverable(EventAction.class).
                    subscribe(new Action1<EventAction>() {
                        @Override
                        public void call(EventAction action) {
                            // Only the EventChangeCYYMessage id is handled; its msg is converted
                            // with toString before insertion.
                            if ("EventChangeCYYMessage".equals(action.id)) {
                                onPhraseSelected(action.msg.toString());
                            }
                        }
                    });
        } else {
            if (subscriptionMessage != null && !subscriptionMessage.isUnsubscribed())
                subscriptionMessage.unsubscribe();
            if (subscriptionCustom != null && !subscriptionCustom.isUnsubscribed())
                subscriptionCustom.unsubscribe();
        }
    }
}
