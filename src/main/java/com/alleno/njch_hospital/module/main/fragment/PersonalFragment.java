/*
 * Builds the personal-center screen for the signed-in user: avatar, name, employee number, an
 * online/offline consulting badge, toolbar search and plus icons, and menu rows that open native
 * screens or web pages. initView reads the tab argument and the current user and registers the
 * avatar and work-status bus listeners. initData loads the work status and registers the tab
 * listener, and onResume reloads the status again. The status is kept in mCurrentWorkStatus, which
 * both the badge and the picker dialog read. Changing it through setWorkStatus posts an event that
 * makes the work-status listener reload it from the server, and onDestroyView releases all three
 * bus subscriptions.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.personal.activity.MultiSearchActivity;
import com.alleno.njch_hospital.module.personal.activity.PersonalInfoActivity;
import com.alleno.njch_hospital.module.personal.activity.SharePatientClientActivity;
import com.alleno.njch_hospital.module.personal.event.AvatarEvent;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.schedule.activity.ScheduleActivity;
import com.alleno.njch_hospital.module.setting.activity.CAManagerActivity;
import com.alleno.njch_hospital.module.setting.activity.SettingActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.MeasureUtils;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SetTreatStateBean;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.model.SectionBean;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseTitleFragment {

    /**
     * Bundle key under which instance stores the tab descriptor and parseArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";//type
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    private User user;
    private Subscription subscription;
    private Subscription workStatusSubscription;
    private Subscription tabSubscription;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_fm_personal_name)
    TextView tvFmPersonalName;//用户名
    @BindView(R.id.tv_fm_personal_employee_id)
    TextView tvFmPersonalEmployeeId;//工号
    @BindView(R.id.tv_work_state)
    TextView tvWorkState;//工作状态
    @BindView(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @BindView(R.id.ll_personal_appointment)
    LinearLayout llPersonalAppointment;
    @BindView(R.id.ll_personal_work)
    LinearLayout llPersonalWork;
    @BindView(R.id.ll_personal_schedule)
    LinearLayout llPersonalSchedule;
    @BindView(R.id.ll_personal_dailysign)
    LinearLayout llPersonalDailysign;
    @BindView(R.id.ll_personal_toolkit)
    LinearLayout llPersonalToolkit;
    @BindView(R.id.ll_personal_study)
    LinearLayout llPersonalStudy;
    @BindView(R.id.ll_personal_setting)
    LinearLayout llPersonalSetting;
    @BindView(R.id.ll_personal_salary)
    LinearLayout llPersonalSalary;
    @BindView(R.id.ll_personal_info_management)
    LinearLayout llPersonalInfoManagement;
    @BindView(R.id.ll_personal_train_management)
    LinearLayout llPersonalTrainManagement;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    /**
     * True only when the tab descriptor's biz_type equals "internet". It decides whether the
     * service row and the status badge are shown, and whether tapping the avatar opens the status
     * picker.
     */
    private boolean isService;

    /**
     * Stays null when the fragment was created without arguments; isService then keeps its false
     * default.
     */
    private SectionBean mTabType; // 获取当前tab的标识

    /**
     * Status from the last server reply: 1 shows the online badge and any other value shows the
     * offline one. It is also the preselected index in switchWorkStatus, where index 0 is the
     * offline entry and index 1 the online entry.
     */
    private int mCurrentWorkStatus = 0;

    /**
     * Puts the tab descriptor into the arguments bundle, so it is available again if the system
     * recreates the fragment.
     */
    public static PersonalFragment instance(SectionBean type) {
        PersonalFragment sectionFragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAM1, type);
        sectionFragment.setArguments(bundle);
        return sectionFragment;
    }

    private void parseArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mTabType = (SectionBean) bundle.getSerializable(ARG_PARAM1);
        }
    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.personal_title);
    }

    @Override
    public void initView() {
        // Arguments are parsed first because mTabType is read further down to set isService.
        parseArguments();
        ivLeft.setVisibility(View.GONE);
        user = TxUserManager.getCurrentUser(User.class);
        // The bus listeners are registered before the null-user check, so they exist even when the
        // header is left empty. onDestroyView relies on subscription having been set here.
        initSubscription();
        if (user == null)
            return;
        User user = TxUserManager.getCurrentUser(User.class);
        // initAvatar chooses between the remote URL and a gender-based placeholder image.
        ImageUtils.getInstance().setRoundView(getActivity(), ivAvatar, initAvatar(user));

        //用于保持个人信息的控件为正方形
        MeasureUtils.setSquareLayout(ivAvatar, MeasureUtils.getMeasureHeight(linearLayout));
        tvFmPersonalName.setText(user.getName());
        tvFmPersonalEmployeeId.setText("工号：" + user.getEmployee_id());
        //加号和搜索图标
        initRightIcons();
        if (mTabType != null) {
            isService = TextUtils.equals("internet", mTabType.getBiz_type());
        }
        if (isService) {
            llService.setVisibility(View.VISIBLE);
            tvWorkState.setVisibility(View.VISIBLE);

        } else {
            llService.setVisibility(View.GONE);
            tvWorkState.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the status badge from the server. For users whose role is "community" no request
     * is made: the schedule row and the badge are hidden, and the avatar stops responding to taps.
     * Otherwise setTreatState is called with an empty status, and the status in the reply drives
     * the badge. When isAuto2Work is true, an offline reply also triggers setWorkStatus("1",
     * null).
     */
    private void initWorkStatus(final boolean isAuto2Work) {
        if (TextUtils.equals(UserManage.getCurrentRole(), "community")) {
            llPersonalSchedule.setVisibility(View.GONE);
            tvWorkState.setVisibility(View.GONE);
            rlAvatar.setClickable(false);
        } else {
            // The returned call is stored in mCall, a field shared with the base class.
            mCall = TxCustomServiceManager.setTreatState("", new MyResponseCallback<HttpResultNew<SetTreatStateBean>>() {
                @Override
                public void onSuccess(HttpResultNew<SetTreatStateBean> hrn) {
                    if (hrn.getCode() == 0 && hrn.getData() != null) {
                        SetTreatStateBean data = hrn.getData();
                        if (data != null) {
                            mCurrentWorkStatus = data.getStatus();
                            // The reply can arrive after the view is gone, so the badge is only
                            // touched while the bound view is non-null.
                            if (tvWorkState != null) {
                                if (1 == mCurrentWorkStatus) {
                                    tvWorkState.setText("咨询在线");
                                    tvWorkState.setTextColor(Color.parseColor("#ffffff"));
                                    tvWorkState.setBackgroundColor(Color.parseColor("#FAAF26"));
                                } else {
                                    // The badge is painted offline here first; setWorkStatus
                                    // repaints it when its own reply comes back.
                                    if (isAuto2Work) {
                                        setWorkStatus("1", null);
                                    }
                                    tvWorkState.setText("咨询离线");
                                    tvWorkState.setTextColor(Color.parseColor("#B5B5B5"));
                                    tvWorkState.setBackgroundColor(Color.parseColor("#DADADA"));
                                }
                            }
                        }
                    } else {
                        // The onError handler below is empty, so a non-zero code or a failed
                        // request leaves the badge as it was.
                        onError(new TxException(hrn.getMessage()));
                    }
                }

                @Override
                public void onError(TxException e) {

                }
            });
        }
    }

    /**
     * Sends the chosen status and repaints the badge from the status echoed in the reply, not from
     * the requested value. On success it posts EventChangeWorkStatus, which the listener in
     * initSubscription turns into an initWorkStatus call. That call never posts the event again,
     * so the two do not loop. A non-zero code or empty data is routed to onError, which shows the
     * error text as a toast. The context is null for the automatic switch and goes to the callback
     * constructor.
     */
    private void setWorkStatus(String status, Context context) {
        TxCustomServiceManager.setTreatState(status, new MyResponseCallback<HttpResultNew<SetTreatStateBean>>(context) {
            @Override
            public void onSuccess(HttpResultNew<SetTreatStateBean> hrn) {
                if (hrn.getCode() == 0 && hrn.getData() != null) {
                    SetTreatStateBean data = hrn.getData();
                    mCurrentWorkStatus = data.getStatus();
                    if (tvWorkState != null) {
                        if (1 == mCurrentWorkStatus) {
                            tvWorkState.setText("咨询在线");
                            tvWorkState.setTextColor(Color.parseColor("#ffffff"));
                            tvWorkState.setBackgroundColor(Color.parseColor("#FAAF26"));
                        } else {
                            tvWorkState.setText("咨询离线");
                            tvWorkState.setTextColor(Color.parseColor("#B5B5B5"));
                            tvWorkState.setBackgroundColor(Color.parseColor("#DADADA"));
                        }
                        // 通知工作状态已改变
                        RxBus.getInstance().post(new EventAction("EventChangeWorkStatus"));
                    }
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("NimConverFragment", "P onHiddenChanged ==");
    }

    /**
     * For example, with mCurrentWorkStatus at 1 the online entry is preselected. Tapping the first
     * entry gives index 0, so "0" is sent as the new status. The dialog is dismissed as soon as
     * the request starts, before any reply arrives.
     */
    private void switchWorkStatus() {
        String[] items = {"咨询离线", "咨询在线"};
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, mCurrentWorkStatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setWorkStatus(String.valueOf(i), getActivity());
                        dialogInterface.dismiss();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void initRightIcons() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag(R.mipmap.ic_search_white_q);
        ivRight.setImageResource(R.mipmap.ic_search_white_q);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the contact-load flag is set, the search screen is not opened and a toast
                // asks the user to wait.
                if (IMSPUtil.getContactLoadTag(getActivity())){
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                }else {
                    startAnimActivity(MultiSearchActivity.class);
                }
            }
        });

        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setTag(R.mipmap.ic_plus_w);
        ivRight2.setImageResource(R.mipmap.ic_plus_w);

        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加号
                final MorePopWindow morePopWindow = new MorePopWindow(getActivity());
                // The popup is anchored to the search icon, not to the plus icon that was tapped.
                morePopWindow.showPopupWindow(ivRight);
            }
        });
    }

    /**
     * Returns either a String URL or a drawable resource id, and setRoundView accepts both as
     * Object. Only values starting with "http" count as a remote avatar. Otherwise gender 0 gives
     * the female placeholder and any other gender the male one; for example, a null avatar with
     * gender 1 yields ic_male.
     */
    private Object initAvatar(User user) {
        Object avatar;
        String urlAvatar = user.getAvatar();
        if (urlAvatar != null && String.valueOf(urlAvatar).startsWith("http")) {
            avatar = urlAvatar;
        } else if (user.getGender() == 0) {
            avatar = R.mipmap.ic_female;
        } else {
            avatar = R.mipmap.ic_male;
        }
        return avatar;
    }

    private void initSubscription() {
        subscription = RxBus.getInstance().toObserverable(AvatarEvent.class).subscribe(new Action1<AvatarEvent>() {
            @Override
            public void call(AvatarEvent avatarEvent) {
                if (getActivity() == null || !isAdded())// 页面未附着时不刷新头像
                    return;
                // The event can arrive while the bound view is null, and the update is then
                // dropped.
                if (ivAvatar == null)
                    return;
                ImageUtils.getInstance().setRoundView(getActivity(), ivAvatar, avatarEvent.imgUrl);
            }
        });

        // Listens for the event that setWorkStatus posts and reloads the status from the server.
        // Every subscribed instance therefore refreshes its badge after a change made in any one
        // of them.
        workStatusSubscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction action) {
                if ("EventChangeWorkStatus" == action.id) {
                    /**
                     * 更新工作状态
                     */
                    try {
                        initWorkStatus(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The status is loaded once here; the tab listener below reloads it on later tab events.
        initWorkStatus(false);
        tabSubscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction action) {
                if (TextUtils.equals("EventHomeTabPos", action.id)) {
                    // For an EventHomeTabPos event whose currentPos is 4, the status is reloaded.
                    // Reselecting the same position, where clickPos equals currentPos, also writes
                    // a log line.
                    if (action.currentPos == 4) {
                        if (action.clickPos == action.currentPos) {
                            TxLog.e("刷新个人中心");
                        }
                        initWorkStatus(false);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_personal;
    }

    @Override
    public View getTransBarId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout, and ButterKnife then binds the annotated view fields
        // and the click handler to that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        Log.e("PersonalFragment", "P onResume ==");
        // The status is reloaded on every resume, before the base class resumes. An exception
        // thrown while starting the request is printed rather than propagated.
        try {
            initWorkStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The avatar, work-status and tab subscriptions are all released here.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (workStatusSubscription != null && !workStatusSubscription.isUnsubscribed()) {
            workStatusSubscription.unsubscribe();
        }
        if (tabSubscription != null && !tabSubscription.isUnsubscribed()) {
            tabSubscription.unsubscribe();
        }

        super.onDestroyView();
    }

    @OnClick({R.id.ll_personal_ca_manager, R.id.rl_avatar, R.id.ll_personal_info, R.id.ll_personal_schedule, R.id.ll_chat_record,
            R.id.ll_personal_dailysign, R.id.ll_personal_e_card, R.id.ll_personal_share,
            R.id.ll_personal_help, R.id.ll_personal_appointment, R.id.ll_personal_info_management,
            R.id.ll_personal_salary, R.id.ll_personal_setting, R.id.ll_personal_study,
            R.id.ll_personal_toolkit, R.id.ll_personal_train_management, R.id.ll_personal_work})
    public void onClick(View view) {
        // Tapping the avatar opens the status picker only on service tabs. The chat record, e-card
        // and help rows open fixed web pages in MDTWebActivity, and the other rows start native
        // screens.
        switch (view.getId()) {
            case R.id.rl_avatar:
                if (isService)
                    switchWorkStatus();
                break;
            case R.id.ll_personal_info:
                startAnimActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.ll_personal_schedule:
                startAnimActivity(new Intent(getActivity(), ScheduleActivity.class));
                break;
            case R.id.ll_chat_record:
                MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl("https://hospital.example/front/doctor/#/treatRecord"));
                break;
            case R.id.ll_personal_share:
                startAnimActivity(SharePatientClientActivity.class);
                break;
            case R.id.ll_personal_e_card:
                MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl("https://hospital.example/front/doctor/#/jobCard"));
                break;
            case R.id.ll_personal_help:
                MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl("https://hospital.example/front/chronic/help.html"));
                break;
            case R.id.ll_personal_setting:
                startAnimActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_personal_ca_manager:
                CAManagerActivity.start(getActivity());
                break;
        }
    }
}
