/*
 * Shows the message tab: a title bar with search, a "more" popup and, for service accounts, a
 * consult online/offline toggle, sitting above a child recent-contacts list fed by the IM SDK.
 * initView wires the title bar, subscribes to work-status change events and embeds the list.
 * initData then makes the title tappable for reconnecting and subscribes to list-refresh and
 * connection-status events. The online/offline state lives in mCurrentWorkStatus: initWorkStatus
 * reloads it from the service on every resume, and setWorkStatus changes it and broadcasts the
 * change on RxBus so subscribers (this fragment included) query it again. All three subscriptions
 * are released in onDestroyView.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.personal.activity.MultiSearchActivity;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.reminder.ReminderManager;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.IMManagerUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SetTreatStateBean;
import com.alleno.txutils.provider.IMDataCache;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.extension.RTSAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketOpenedAttachment;
import com.netease.nim.uikit.business.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会话列表
 */
public class NimConversationListFragment extends BaseTitleFragment {
    /**
     * Key under which newInstance stores the SectionBean and parseArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds the most recently created instance; each newInstance call overwrites it.
     */
    static NimConversationListFragment mFragment;
    /**
     * Created in addRecentContactsFragment and null until then; initView only gets that far when
     * ivLeft exists, which is why the refresh handler checks it.
     */
    private RecentContactsFragment listFragment = null;
    /**
     * Tab section handed to the child list and used as the key when ReminderManager records this
     * tab's unread count.
     */
    private SectionBean mTabType;
    /**
     * Created in initView; actionSubscription and imStatusSubscription are created in initData,
     * and all three are released in onDestroyView.
     */
    private Subscription subscription;
    private Subscription actionSubscription;
    private Subscription imStatusSubscription;
    private TextView tvTitle;
    /**
     * Handle of the latest status query; each initWorkStatus call overwrites it.
     */
    protected TxCall mCall;
    /**
     * Last status reported by the service: 1 shows "online", any other value shows "offline". It
     * is also the preselected index in switchWorkStatus, so 0 checks 咨询离线 and 1 checks 咨询在线.
     */
    private int mCurrentWorkStatus = 0;


    /**
     * Puts the section into the arguments Bundle, so it is kept if the system recreates the
     * fragment.
     */
    public static NimConversationListFragment newInstance(SectionBean section) {
        mFragment = new NimConversationListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, section);
        mFragment.setArguments(args);
        return mFragment;
    }


    @Override
    public void initView() {
        // Must run before addRecentContactsFragment so that mTabType is set when the child list is
        // created.
        parseArguments();
        // Without the left icon none of the setup below runs: no subscription, no button handlers
        // and no contact list.
        if (null != ivLeft) {
            ivLeft.setVisibility(View.GONE);
            // The work-status toggle is shown only for service accounts, and the click handler
            // checks the same flag again.
            if (HomeActivity.isService) {
                tvLeftWorkStatue.setVisibility(View.VISIBLE);
                ivWorkStatue.setVisibility(View.VISIBLE);
                linearWorkStatue.setVisibility(View.VISIBLE);
            } else {
                tvLeftWorkStatue.setVisibility(View.GONE);
                ivWorkStatue.setVisibility(View.GONE);
                linearWorkStatue.setVisibility(View.GONE);
            }
            initSubscription();
            tvLeftWorkStatue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeActivity.isService) {
                        switchWorkStatus();
                    }
                }
            });
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setTag(R.mipmap.ic_search_white_q);
            ivRight.setImageResource(R.mipmap.ic_search_white_q);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true flag means contacts are still loading, so search is blocked with a
                    // toast until the flag clears.
                    if (IMSPUtil.getContactLoadTag(getActivity())) {
                        //通讯录尚未加载完成
                        ToastUtils.show("通讯录尚未加载完成，请稍后");
                    } else {
                        //跳转到消息好友搜索页面
                        startAnimActivity(MultiSearchActivity.class);
                    }
                }
            });
            ivRight2.setVisibility(View.VISIBLE);
            ivRight2.setTag(R.mipmap.ic_plus_w);
            ivRight2.setImageResource(R.mipmap.ic_plus_w);
            ivRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is anchored on the search icon, not on the plus icon that opened
                    // it.
                    new MorePopWindow(getActivity()).showPopupWindow(ivRight);
                }
            });
            addRecentContactsFragment();
        }

    }


    private void initSubscription() {
        // Whenever a change event is posted, from any screen or from this fragment's own
        // setWorkStatus, the status is queried again; exceptions are caught so a failing query
        // does not end the subscription.
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
                                                                                          @Override
                                                                                          public void call(EventAction event) {
                                                                                              if ("EventChangeWorkStatus" == event.id) {
                                                                                                  try {
                                                                                                      initWorkStatus(false);
                                                                                                  } catch (Exception e) {
                                                                                                      e.printStackTrace();
                                                                                                  }
                                                                                              }
                                                                                          }
                                                                                      }
        );
    }

    @Override
    public void onResume() {
        Log.e("NimConverFragment", "onResume ==");
        try {
            // Passing false means an offline result is only displayed; the status is not switched
            // to online.
            initWorkStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops bus callbacks from touching title views after they have been
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (actionSubscription != null) {
            actionSubscription.unsubscribe();
        }
        if (imStatusSubscription != null) {
            imStatusSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 初始化坐席状态
     */
    private void initWorkStatus(final boolean isAuto2Work) {
        // Queries the current status from the service. With isAuto2Work true, an offline reply
        // also calls setWorkStatus("1", null); the label still reads offline until that second
        // call returns. Every caller in this class passes false.
        mCall = TxCustomServiceManager.setTreatState("", new MyResponseCallback<HttpResultNew<SetTreatStateBean>>() {
            @Override
            public void onSuccess(HttpResultNew<SetTreatStateBean> result) {

                // A non-zero code or missing data goes to onError, which does nothing, so a failed
                // query leaves the label and mCurrentWorkStatus unchanged.
                if (result.getCode() == 0 && null != result.getData()) {
                    SetTreatStateBean setTreatStateBean = result.getData();
                    mCurrentWorkStatus = setTreatStateBean.getStatus();
                    Log.e("NimConFragment", "mCurrentWorkStatus ==" + mCurrentWorkStatus);
                    // The reply can arrive after the views are gone; this check covers that case.
                    if (null != tvLeftWorkStatue) {
                        if (1 == mCurrentWorkStatus) {
                            tvLeftWorkStatue.setText("咨询在线");
                            tvLeftWorkStatue.setTextColor(Color.parseColor("#FFFFFF"));
                            ivWorkStatue.setBackgroundResource(R.drawable.shape_green);
                        } else {
                            if (isAuto2Work) {
                                //自动切换
                                setWorkStatus("1", null);
                            }
                            tvLeftWorkStatue.setText("咨询离线");
                            tvLeftWorkStatue.setTextColor(Color.parseColor("#FFFFFF"));
                            ivWorkStatue.setBackgroundResource(R.drawable.shape_gray);
                        }
                    }
                } else {
                    onError(new TxException(result.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }

    /**
     * 切换坐席状态
     */
    private void switchWorkStatus() {
        // The array index is the status value sent: picking index 0 sends "0" (offline) and index
        // 1 sends "1" (online).
        String[] types = {"咨询离线", "咨询在线"};
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(types, mCurrentWorkStatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the item that is already checked still sends a request. The
                        // activity is passed as the callback context, while the auto-switch path
                        // passes null.
                        setWorkStatus(String.valueOf(which), getActivity());
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void setWorkStatus(String which, final Context context) {
        // Sends the chosen status, then redraws from the status the service returns rather than
        // from the one requested.
        TxCustomServiceManager.setTreatState(which, new MyResponseCallback<HttpResultNew<SetTreatStateBean>>(context) {
            @Override
            public void onSuccess(HttpResultNew<SetTreatStateBean> result) {

                if (result.getCode() == 0 && null != result.getData()) {
                    SetTreatStateBean setTreatStateBean = result.getData();
                    mCurrentWorkStatus = setTreatStateBean.getStatus();
                    if (null != tvLeftWorkStatue) {
                        if (1 == mCurrentWorkStatus) {
                            tvLeftWorkStatue.setText("咨询在线");
                            tvLeftWorkStatue.setTextColor(Color.parseColor("#FFFFFF"));
                            ivWorkStatue.setBackgroundResource(R.drawable.shape_green);
                        } else {
                            tvLeftWorkStatue.setText("咨询离线");
                            tvLeftWorkStatue.setTextColor(Color.parseColor("#FFFFFF"));
                            ivWorkStatue.setBackgroundResource(R.drawable.shape_gray);
                        }
                        // Posted only after a successful change while the views exist; this
                        // fragment's own subscriber then reloads the status through
                        // initWorkStatus.
                        RxBus.getInstance().post(new EventAction("EventChangeWorkStatus"));
                    }
                } else {
                    // A non-zero code or missing data takes the same toast path as a transport
                    // error.
                    onError(new TxException(result.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }


    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, mTabType stays null and null is passed to the child list.
            mTabType = (SectionBean) bundle.getSerializable(ARG_PARAM1);

        }
    }


    /**
     * 添加最近联系人列表（用于消息）
     */
    private void addRecentContactsFragment() {
        // The child fragment manager ties the list to this fragment's lifecycle. The commit is
        // asynchronous, so setCallback below runs before the child's transaction is executed.
        listFragment = RecentContactsFragment.newInstance(mTabType);
        getChildFragmentManager().beginTransaction().replace(R.id.container, listFragment).commitAllowingStateLoss();
        listFragment.setCallback(new RecentContactsCallback() {

            @Override
            public void onRecentContactsLoaded() {
                // 首次加载消息，这个会花费一定时间，需要在接收消息通知前加载完毕
                TxLog.e("最近联系人列表加载完毕");
                // Notifications are switched off once the first load finishes and switched back on
                // 5000 ms later. The Handler is created on the thread running this callback, so
                // the re-enable runs on that thread.
                IMTools.setIMNotificationConfig(false);
                new Handler().postDelayed(() -> IMTools.setIMNotificationConfig(true), 5000);
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // The unread total is recorded per tab section.
                ReminderManager.getInstance().updateSessionUnreadNum(mTabType, unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:
                        // Only one-to-one chats put the name-and-department title into IMDataCache
                        // before the session opens; team sessions open without it.
                        IMDataCache.setTitle(IMManagerUtils.getNameAndDeptTitle(recent.getContactId()));
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment msgAttachment) {
                // 设置自定义消息的摘要消息，展示在最近联系列表的消息缩略栏上
                if (msgAttachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) msgAttachment;
                    // Guess messages use their value's description as the digest text.
                    return guess.getValue().getDesc();
                } else if (msgAttachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (msgAttachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (msgAttachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (msgAttachment instanceof RedPacketAttachment) {
                    return "[红包]";
                } else if (msgAttachment instanceof RedPacketOpenedAttachment) {
                    // The opened-red-packet digest is built from the session type and contact id.
                    return ((RedPacketOpenedAttachment) msgAttachment).getDesc(recent.getSessionType(), recent.getContactId());
                }

                // Attachment types not matched above give a null digest.
                return null;
            }

            @Override
            public String getContentTitle(RecentContact recent) {
                // P2P titles use the same name-and-department text as onItemClick; every other
                // session type goes through UserInfoHelper.
                String title = "";
                // 最近联系人标题栏展示的内容，例如某个用户的昵称，群组名称，或者自定义的内容。
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    title = IMManagerUtils.getNameAndDeptTitle(recent.getContactId());
                } else {
                    title = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
                }
                return title;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the session's latest message by its uuid and returns the "content"
                // entry of its remote extension. It returns null if the message is not found or
                // the extension is null or empty.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                // This is a blocking query and runs on whatever thread calls the callback.
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });

    }

    @Override
    public int getLayoutByXml() {
        // ZdConversationListFragment uses the same layout; the child list is placed in
        // R.id.container.
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void initData() {
        initIM();
    }


    private void initIM() {
        // A single-element array lets the lambda update the time of the last handled tap.
        long[] clickLong = {0};
        tvTitle.setOnClickListener(v -> {
            // Title taps are throttled to one per 60 s. For example, a tap at 0 s is handled, one
            // at 30 s is ignored, and one at 61 s is handled. The first tap always passes because
            // the stored time starts at 0.
            if (System.currentTimeMillis() - clickLong[0] > 60 * 1000) {
                clickLong[0] = System.currentTimeMillis();
                StatusCode statusCode = NIMClient.getStatus();
                // A reconnect starts only when the SDK reports it will not log in automatically;
                // otherwise the tap only resets the timer.
                if (statusCode.wontAutoLogin()) {
                    ToastUtils.show(IMTools.getTextByStatus(statusCode));
                    IMTools.connectNIM(getActivity(), true);
                }
            }
        });
        actionSubscription = RxBus.getInstance().toObserverable(ActionEvent.class).subscribe(new Action1<ActionEvent>() {
            @Override
            public void call(ActionEvent event) {
                // Reacts only to ActionEvents carrying this fixed id; every other id is ignored.
                if (TextUtils.equals("2h2y345k6k6j7h5", event.id)) {
                    //如果Fragment没有实例化，或者没有触发onAttach方法，退出
                    if (!isAdded()) {
                        return;
                    }
                    // listFragment is still null if initView skipped its setup because ivLeft was
                    // missing.
                    if (null == listFragment || listFragment == null) {
                        return;
                    }
                    listFragment.notifyDataSetChanged();//刷新数据
                }
            }
        });
        // Connection-status events carry a StatusCode in msg, which drives the title suffix
        // through initTitle.
        imStatusSubscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction event) {
                if (event.id == "EventIMStatus") {
                    StatusCode msg = (StatusCode) event.msg;
                    //修改标题
                    initTitle(msg);
                }
            }
        });
    }

    /**
     * Sets the title to "消息" when logged in and to "消息(<status text>)" for any other status. If
     * getTextByStatus returns empty text, the title is left unchanged.
     */
    private void initTitle(StatusCode msg) {
        if (tvTitle != null) {
            String title = IMTools.getTextByStatus(msg);
            if (!TextUtils.isEmpty(title)) {
                if (StatusCode.LOGINED == msg) {
                    tvTitle.setText("消息");
                } else {
                    tvTitle.setText(String.format("消息(%s)", title));
                }
            }
        }
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        // initIM uses tvTitle without a null check, so it relies on this method having run before
        // initData.
        this.tvTitle = tvTitle;
        tvTitle.setText("消息");
        // Applies the current connection status right away instead of waiting for the next status
        // event.
        initTitle(NIMClient.getStatus());
    }
}
