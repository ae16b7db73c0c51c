/*
 * Hosts the app's main screen: a tab strip over a pager with one page per section, each page
 * either an embedded web page or a native section fragment. Sections come from a locally stored
 * list when present and otherwise from a network request, with a single default section as the
 * last fallback, and each built list is written back to that store. Startup in initData also
 * registers IM observers, starts CusServiceTimer, syncs notification settings, logs into the video
 * service and requests storage permission. The IM observers and an RxBus subscription set the
 * refreshPage, isWontAutoLogin and CustomApplication.isShowKODialog flags, which onResume reads to
 * rebuild the tabs or open the login screen. Two back presses within two seconds finish all
 * activities.
 */
package com.alleno.njch_hospital.module.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.android_service.CusServiceTimer;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUpdateManager_j;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.ca.CATools;
import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.alleno.njch_hospital.module.common_video.activity.BaseCommonVideoActivity;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.module.hybrid.HybridTools;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.EditHeaderTagActivity;
import com.alleno.njch_hospital.module.main.fragment.MainFragment;
import com.alleno.njch_hospital.module.main.manager.HomeManager;
import com.alleno.njch_hospital.module.mdt.HybridWebFragment;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.video.TRTCMainActivity;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.model.CusAvChatInfo;
import com.alleno.njch_hospital.module.session.model.CustomNotificationParams;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.module.session.tools.UserPreferences;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.cyvofen.xksocket.XKVideoServLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Registered with ARouter under TxRouter.MAIN_ACTIVITY so other modules can open this screen by
 * path.
 */
@Route(path = TxRouter.MAIN_ACTIVITY)
public class HomeActivity extends BaseCommonVideoActivity {

    /**
     * Static, so it outlives this instance; it becomes true once any loaded section has biz_type
     * "internet", and nothing here resets it to false.
     */
    public static boolean isService = false;
    @BindView(R.id.tab)
    SlidingTabLayout mTab;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_add_edit)
    ImageView ivAddEdit;

    private FragmentStatePagerAdapter mAdapter;
    /**
     * Pages built by initViewPager; the adapter reads from this list, and clearFragmentCache
     * removes these same instances before the tabs are rebuilt.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Set from the RxBus subscription and consumed once in onResume, which rebuilds the tabs.
     */
    private boolean refreshPage;

    @Override
    protected void setTitleName(TextView tvName) {
        tvName.setText("儿童医院");
        // Hides the base title bar, so the sliding tab strip serves as the header instead.
        ivLeft.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);
    }

    private void parseIntent() {

    }

    @Override
    public void initView() {
        parseIntent();
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.ll_sliding_tab);
        // Posted so it runs after layout; pads the tab container's top by the status bar height so
        // the tabs sit below it.
        linearLayout.post(() -> linearLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0));
    }

    @Override
    public void initData() {
        initIM();
        initService();
        // Passing the stored list lets the tabs appear at once; a null or empty list makes
        // initMySections wait for the network.
        initMySections(MessageDataEx.getTabInfoBeanList(this));
        initRxBus();
        initNotificationConfig();
        initJsVideo();
        initMPaas();
        CATools.getInstance().init();
        CATools.getInstance().dealAccountCert(this);
        initPermission();
    }


    private void initPermission(){
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Requests storage read and write permission; with a null callback the outcome is not
        // handled here.
        TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, null);
    }

    private void initIM() {
        // Registers the online-status and custom-notification observers; onDestroy passes false to
        // unregister them.
        initNIM(true);
        // 延时检查云信登录状态，未登录时重新连接
        new Handler().postDelayed(() -> {
            StatusCode status = NIMClient.getStatus();
            // Reconnects only if the SDK is logged out or in a state where it will not log in by
            // itself; otherwise the SDK's own reconnect is left alone.
            if (status == StatusCode.UNLOGIN || status.wontAutoLogin()) {
                IMTools.connectNIM(HomeActivity.this, false);
            }
        }, 30000);
    }

    private void initRxBus() {
        subscription = RxBus.getInstance().toObserverable(ActionEvent.class)
                .subscribe(new Action1<ActionEvent>() {
                    @Override
                    public void call(ActionEvent event) {
                        // An event with this id only marks the tabs for a rebuild on the next
                        // onResume, rather than rebuilding them immediately.
                        if (TextUtils.equals(event.getId(), "2h2y345k6k6j2e2")) {
                            refreshPage = true;
                        } else if (TextUtils.equals(event.getId(), "EventHangUp")) {
                        }
                    }
                });
    }

    private void initMPaas() {
        HybridTools.updateAllApp(this);
    }

    private void initNotificationConfig() {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // With no saved config the SDK's notification setting is left unchanged; otherwise
        // notifications stay on if either ring or vibrate is enabled.
        if (config != null) {
            // 将配置同步到SDK中
            NIMClient.toggleNotification(config.ring || config.vibrate);
        }
    }

    private void initJsVideo() {
        // 配置AppID 和视频服务地址
        XKVideoServLib.getInstance().initWithAppId(this
                , "YOUR_APP_ID"
                , "http://video.videoservice.example:9998");

       // The login must follow the initWithAppId call above.
       CommonVideoTools.commonVideoLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TxLog.e("HomeActivity","onResume");
        // isShowKODialog is set when the account was kicked out, and isWontAutoLogin when
        // auto-login failed while the app was in the background; either one sends the user to the
        // login screen on return.
        if (CustomApplication.isShowKODialog || isWontAutoLogin) {
            isWontAutoLogin = false;
            startAnimActivity(LoginActivity.class);
        }
        if (refreshPage) {
            refreshPage = false;
            // Removes the current pages from the fragment manager before a new adapter and
            // fragment list are built.
            clearFragmentCache();
            // Null skips the stored list, so this rebuild waits for a fresh section list and the
            // request is made with this activity passed to its callback.
            initMySections(null);
        }
        // Set to false while the activity is in the foreground; onPause sets it back to true.
        IMTools.setIMNotificationConfig(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances that initIM registered.
        initNIM(false);
        TxUserManager_j.stopService(this);
        if (timer != null) {
            // Cancels a pending back-press reset so the timer does not outlive the activity.
            timer.cancel();
        }
    }

    private void initLock() {
        String lock = UserManage.getLock(this);
        // Opens LockActivity only when no lock value is stored.
        if (TextUtils.isEmpty(lock)) {
            LockActivity.start(this, true, false);
        }
    }

    private void initMySections(List<SectionBean> cacheList) {
        // Example: a stored list of three sections builds three tabs right away; a null or empty
        // list builds nothing until the response or the error arrives.
        boolean isCacheValid = cacheList != null && cacheList.size() > 0;
        // 有缓存时先用缓存显示，请求不带加载提示
        HomeActivity activity = null;
        if (isCacheValid) {
            initViewPager(cacheList);
        } else {
            activity = this;
        }
        HomeManager.getMySection(new MyResponseCallback<HttpResultNew<List<SectionBean>>>(activity) {
            @Override
            public void onSuccess(HttpResultNew<List<SectionBean>> result) {
                if (result.getCode() == 0) {
                    List<SectionBean> sectionBeans = result.getData();
                    // When the stored list was already shown, a successful response changes
                    // neither the pager nor the stored list.
                    if (!isCacheValid) {
                        initViewPager(sectionBeans);
                    }
                } else {
                    // A non-zero code is routed into onError, so it gets the same fallback and
                    // toast as a network failure.
                    onError(new TxException(result.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                // With nothing stored, null makes initViewPager fall back to the stored list or
                // one default section, so the screen always gets at least one tab.
                if (!isCacheValid) {
                    initViewPager(null);
                }
                HomeActivity.this.toast(e.getDetailMessage());
            }
        });
    }

    private void saveTabCache(List<SectionBean> sectionBeans) {
        // This is the list initData reads back on the next launch.
        MessageDataEx.setTabInfoBeanList(this, sectionBeans);
    }

    private void initViewPager(List<SectionBean> sectionBeans) {
        // Fallback chain: the given list, then the stored list, then one default section with id
        // "1".
        if (sectionBeans == null || sectionBeans.size() == 0) {
            sectionBeans = new ArrayList<>();
            List<SectionBean> cachedSections = MessageDataEx.getTabInfoBeanList(this);
            if (cachedSections != null && cachedSections.size() > 0) {
                sectionBeans.addAll(cachedSections);
            } else {
                SectionBean defaultSection = new SectionBean();
                defaultSection.setAlias("yhgzz");
                defaultSection.setName("医护工作站");
                defaultSection.setId("1");
                sectionBeans.add(defaultSection);
            }
        }
        // Whichever list is used, the default included, is stored so the next launch can show it
        // at once.
        saveTabCache(sectionBeans);
        // Fixed at 100 slots; each section's title goes to its own index, and getPageTitle reads
        // it back by pager position.
        final String[] titles = new String[100];

        fragments = new ArrayList<>();
        for (int i = 0; i < sectionBeans.size(); i++) {
            SectionBean sectionBean = sectionBeans.get(i);
            // Once true, later sections are not checked.
            if (!isService) {
                isService = TextUtils.equals("internet", sectionBean.getBiz_type());
            }
            // The first section is recorded as the current tab, matching setCurrentTab(0) below.
            if (i == 0) {
                MessageDataEx.setCurrentTabPos(sectionBeans.get(i).setCurrentTabPos(i));
            }
            titles[i] = StringUtils.deal(sectionBean.getName());
            String router_android = sectionBean.getRouter_android();
            // A router value starting with "http" becomes an embedded web page with a title bar
            // and no back icon; anything else, empty included, gets a native MainFragment for the
            // section.
            if (!TextUtils.isEmpty(router_android) && router_android.startsWith("http")) {
                HybridWebFragment fragment = HybridWebFragment.newInstance(new HybridActivityParams()
                        .setUrl(router_android).setHasBackIcon(false).setHasTitleBar(true));
                fragments.add(fragment);
            } else {
                fragments.add(MainFragment.newInstance(sectionBean));
            }
        }
        // The fragments are already built at this point but never attached; without a pager the
        // method stops here.
        if (mViewPager == null) {
            ToastUtils.show("数据异常，请重新打开应用");
            return;
        }

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        };
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager, titles, this, fragments);
        // An effectively final copy for the listener, since sectionBeans may be reassigned above.
        List<SectionBean> finalSectionBeans = sectionBeans;
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Records the selected section as current and broadcasts a work-status change on
                // RxBus.
                MessageDataEx.setCurrentTabPos(finalSectionBeans.get(position).setCurrentTabPos(position));
                RxBus.getInstance().post(new EventAction("EventChangeWorkStatus"));
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mTab.setCurrentTab(0);
        mTab.invalidate();
        mAdapter.notifyDataSetChanged();
        mTab.notifyDataSetChanged();
        // Runs the update check and the lock check after every tab build, including rebuilds
        // started from onResume.
        initPage();
    }

    public void showDot(boolean isShow, String id, int index) {
    }

    /**
     * Opens login before clearing the stored user and posting "logout" on EventBus.
     */
    private void emptyUserInfo() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        TxUserManager_j.exitUserInfo(this);
        EventBus.getDefault().post("logout");
    }

    private void clearFragmentCache() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        try {
            // No adapter means initViewPager never finished, so there are no pages to remove; the
            // open transaction is left uncommitted.
            if (mAdapter == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragments != null) {
                    ft.remove(fragment);
                }
            }
            // Allowing state loss lets this commit go through even after the activity state has
            // been saved.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPage() {
        TxUpdateManager_j.update(this, false);
        initLock();
    }

    /**
     * Does not call super, so nothing is written to the bundle, including the fragment manager's
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views and the click handler through HomeActivity_ViewBinding once the base
        // onCreate has run.
        ButterKnife.bind(this);
    }

    private void initService() {
        CusServiceTimer.getInstance().startTimer();
    }


    //定义一个变量，来标识是否退出
    private final int RETRY_COUNT = 0;
    /**
     * Back presses since the last reset; the timer sets it back to RETRY_COUNT after two seconds.
     */
    private int count = 0;
    private Timer timer;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press makes count 1, shows the hint and schedules a 2000 ms
            // reset; a second press within that window makes count 2 and finishes all activities;
            // once the window ends, count is 0 again.
            count++;
            if (count == 1) {
                ToastUtils.show(this, "再按一次退出");
                // Cancels any earlier reset so only one timer is pending.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        count = RETRY_COUNT;
                    }
                }, 2000);

            }
            if (count == 2) {
                ActivityUtils.getInstance().finishAllActivity();
            }
            // Consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initNIM(boolean isLogin) {
        // 监听在线状态
        onlineStateListener(isLogin);
        registerSystemMessageObservers(isLogin);
    }

    private Observer<CustomNotification> customNotificationObserver;
    private Observer<StatusCode> onlineStatusObserver;

    /**
     * 注册系统消息监听
     */
    private void registerSystemMessageObservers(boolean register) {
        // Unregistering takes the observer that was registered, so it is made once.
        if (customNotificationObserver == null) customNotificationObserver = new Observer<CustomNotification>() {
                    @Override
                    public void onEvent(CustomNotification customNotification) {
                        CusAvChatInfo cusAvChatInfo;
                        try {
                            String content = customNotification.getContent();
                            TxLog.e("云信透传消息" + content);
                            // The content must be JSON with a cus_extra object; bad JSON or a
                            // missing object throws and lands in the catch below, which only logs.
                            CustomNotificationParams cusNotifyParams = GsonUtils.fromJson(content, CustomNotificationParams.class);

                            int cv_status = cusNotifyParams.getCus_extra().getCv_status();
                            // Statuses 1001 to 1003 become RxBus ActionEvents; any other status is
                            // parsed again as a group extra payload.
                            switch (cv_status) {
                                //接受视频邀请
                                case 1001:
                                    RxBus.getInstance().post(new ActionEvent("CV_accept"));
                                    break;
                                case 1002:
                                    RxBus.getInstance().post(new ActionEvent("CV_refuse"));
                                    // A refusal also records a rejected, zero-length call entry in
                                    // the team session held by DemoCache.
                                    cusAvChatInfo = new CusAvChatInfo();
                                    cusAvChatInfo.setAvchatType(0);
                                    cusAvChatInfo.setDuration(0);
                                    cusAvChatInfo.setState(AVChatRecordState.Rejected);
                                    IMTools.sendCusAVMessage(DemoCache.getSessionId(), SessionTypeEnum.Team, cusAvChatInfo);
                                    break;
                                //取消视频邀请
                                case 1003:
                                    RxBus.getInstance().post(new ActionEvent("CV_cancel"));
                                    break;
                                default:
                                    IMGroupExtraBean imGroupExtraBean = GsonUtils.fromJson(content, IMGroupExtraBean.class);
                                    if (TextUtils.equals(imGroupExtraBean.getType(), "3")) {
                                        if (imGroupExtraBean.getData() == null) {
                                            return;
                                        }
                                        if (imGroupExtraBean.getData().getConversation() == null) {
                                            return;
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            Log.e("CC-Exception", e.getMessage());
                        }
                    }
                };
        // register is true when called from initIM and false when called from onDestroy.
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotificationObserver, register);

    }

    /**
     * Set by the status observer while the app is in the background, and cleared by onResume when
     * it opens login.
     */
    private boolean isWontAutoLogin = false;

    private void onlineStateListener(boolean isLogin) {
        if (onlineStatusObserver == null) onlineStatusObserver = new Observer<StatusCode>() {

            @Override
            public void onEvent(StatusCode statusCode) {
                // Every status change is broadcast before any login handling below.
                RxBus.getInstance().post(new EventAction("EventIMStatus", statusCode));
                TxLog.e("NIM-onlineStateListener: " + statusCode.getValue());
                // When kicked out, it leaves any open video room, sets the flag onResume checks
                // and opens login, unless this activity is already finishing.
                if (StatusCode.KICKOUT == statusCode || StatusCode.KICK_BY_OTHER_CLIENT == statusCode) {
                    if (!isFinishing()) {
                        // 被踢下线时退出通话房间并回到登录页
                        Activity trtcActivity = ActivityUtils.getInstance().findActivity(TRTCMainActivity.class);
                        if (trtcActivity != null && !trtcActivity.isFinishing()) {
                            ((TRTCMainActivity) trtcActivity).exitRoom();
                        }
                        CustomApplication.isShowKODialog = true;
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                } else if (statusCode.wontAutoLogin()) {
                    // In the background, login is put off until onResume through isWontAutoLogin;
                    // in the foreground it opens at once.
                    if (ActivityUtils.isBackground(HomeActivity.this)) {
                        isWontAutoLogin = true;
                    } else {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                }
                // Runs on every status change while the first-launch lock flag is set.
                if (CustomApplication.isFirstLunchToShowLock) {
                    CustomApplication.startShowLock(HomeActivity.this);
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, isLogin);
    }


    @Override
    protected void onPause() {
        super.onPause();
        IMTools.setIMNotificationConfig(true);
    }

    @OnClick(R.id.iv_add_edit)
    public void onViewClicked() {
        startAnimActivity(EditHeaderTagActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gesture-lock screen's result: a home_url takes priority over push_id.
        if (resultCode == RESULT_OK && requestCode == TxRouter.REQUEST_CODE_LOCK_ACTIVITY) {
            FuncItem funcItem = GsonUtils.fromJson(data.getStringExtra("clickItemJson"), FuncItem.class);
            // A null item returns from the whole method, so this result is never passed on to the
            // web page below.
            if (funcItem == null) return;
            if (!TextUtils.isEmpty(funcItem.getHome_url())) {
                TxRouter.openMDTWebViewActivity(funcItem.getHome_url());
            } else if (!TextUtils.isEmpty(funcItem.getPush_id())) {
                SessionHelper.startP2PSession(HomeActivity.this, funcItem.getPush_id());
            }
        }
        // 显示着的 H5（网页分类，或分类页当前 tab 里的网页）从本界面发起的请求，结果交回给它
        HybridWebFragment webFragment = shownWebFragment(getSupportFragmentManager());
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Depth-first search: among added fragments whose user-visible hint is set, it returns the
     * first that is a HybridWebFragment or holds one among its children; null if there is none.
     */
    private static HybridWebFragment shownWebFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Pages the user cannot see are skipped, so a result reaches only the visible web
            // page.
            if (fragment.isAdded() && fragment.getUserVisibleHint()) {
                HybridWebFragment shown = fragment instanceof HybridWebFragment ? (HybridWebFragment) fragment
                        : shownWebFragment(fragment.getChildFragmentManager());
                if (shown != null) {
                    return shown;
                }
            }
        }
        return null;
    }
}
