/*
 * Shows a patient list inside an embedded hybrid web page, under a native title bar with search
 * and "more" buttons. initView reads the tab's SectionBean from the arguments, picks a page by its
 * biz_type, puts a HybridWebFragment into the container, then wires the title-bar buttons and a
 * hidden tap gesture on the title. initData subscribes to RxBus so that tapping this tab again
 * reloads the page. The reload subscriber and the title gesture both use the web child fragment,
 * so both depend on initView having run first. onDestroy cancels the subscription and clears the
 * static instance reference.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.module.mdt.HybridWebFragment;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.personal.activity.MultiSearchActivity;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.widget.KeyboardChangeListener;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.model.SectionBean;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.smtt.sdk.WebView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 患者列表
 */
public class PatientListWebFragment extends BaseTitleFragment implements KeyboardChangeListener.KeyBoardListener {

    /**
     * Bundle key under which newInstance stores the tab and parseArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * onDestroy clears this only when the dying fragment is still the stored instance, so an older
     * instance's teardown cannot wipe a newer one.
     */
    private static PatientListWebFragment mFragment;

    /**
     * Its biz_type selects which page loads, and its id fills the section_id query parameter.
     */
    private SectionBean mTabType;

    /**
     * Set in initView; the reload subscriber and the title tap handler both call into it.
     */
    private HybridWebFragment webFragment;

    /**
     * Held so it can be cancelled before resubscribing in initData and again in onDestroy.
     */
    private Subscription mReloadSubscription;

    /**
     * The tab is stored in the arguments under ARG_PARAM1 so that parseArguments can read it back;
     * mFragment keeps the most recently created instance until that instance is destroyed.
     */
    public static PatientListWebFragment newInstance(SectionBean _tab_type) {
        mFragment = new PatientListWebFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, _tab_type);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        ivLeft.setVisibility(View.GONE);
        tvTitle.setText("患者列表");
    }

    @Override
    public void initView() {
        // Must run before the branch below, which reads mTabType.
        parseArguments();
        //加载患者列表
        String url = "";
        // "internet" and "chronic" each load their own patient list page with the tab id as
        // section_id, e.g. biz_type "chronic" and id 12 give the chronic page with section_id=12.
        // Any other biz_type loads the default home list, which takes no section id.
        if (StringUtils.equals("internet", mTabType.getBiz_type())) {//互联网医院
            url = String.format("https://hospital.example/front/ehospitaldoctor/#/patientList?section_id=%s", mTabType.getId());
        } else if (StringUtils.equals("chronic", mTabType.getBiz_type())) {//慢病
            url = String.format("https://hospital.example/front/chronic/#/patientList?section_id=%s", mTabType.getId());
        } else {//默认列表
            url = "https://hospital.example/front/patientlist/#/patientListHome";
        }

        // The hybrid page is opened without its own back icon or title bar, and this fragment's
        // title bar serves as the header.
        webFragment = HybridWebFragment.newInstance(new HybridActivityParams().setUrl(url).setHasBackIcon(false).setHasTitleBar(false));
        // Using the child fragment manager ties the web fragment's lifecycle to this fragment.
        // replace swaps out whatever already sits in R.id.container.
        getChildFragmentManager().beginTransaction().replace(R.id.container, webFragment).commit();

        initRightIcons();
        initTools();
    }

    private void initTools() {

        tvTitle.setOnClickListener(new View.OnClickListener() {
            final static int COUNTS = 10;//点击次数
            final static long DURATION = 3000;//规定有效时间
            // Rolling window of the last COUNTS click times, oldest at index 0 and newest at the
            // last index.
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                //实现左移，然后最后一个位置更新为当前时间，如果最近5次点击都在DURATION内，即连续5次点击
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现数组中的左移，也就是将第2-10个数据放入到0-8，再将第10个数据设置为当前时间
                mHits[mHits.length - 1] = System.currentTimeMillis();
                // mHits[5] is the fourth click before the current one, so the test passes when the
                // last five taps, at indices 5 to 9, all fall within DURATION. For example, taps
                // at 0, 500, 1000, 1500 and 2000 ms pass because 0 >= 2000 - 3000. Unused slots
                // stay 0 and fail against the current clock, so fewer than five taps never
                // trigger.
                if (mHits[5] >= (System.currentTimeMillis() - DURATION)) {
                    // The tap is ignored if the fragment is detached or the web view does not
                    // exist yet.
                    if (getActivity() == null) return;
                    WebView currentWB = webFragment.getCurrentWB();
                    if (currentWB == null) return;
                    // Puts the page's current address on the clipboard, and shows the confirmation
                    // toast only when the clipboard service was obtained.
                    ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData clipData = ClipData.newPlainText("Label", currentWB.getUrl());
                    if (systemService != null) {
                        systemService.setPrimaryClip(clipData);
                        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initRightIcons() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag(R.mipmap.ic_search_white_q);
        ivRight.setImageResource(R.mipmap.ic_search_white_q);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the contact-load flag from IMSPUtil is true, search is refused with a
                // toast; otherwise MultiSearchActivity opens.
                if (IMSPUtil.getContactLoadTag(getActivity())) {
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                } else {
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
                // A new popup is built on every tap and is anchored to the search icon view
                // ivRight.
                MorePopWindow morePopWindow = new MorePopWindow(getActivity());
                morePopWindow.showPopupWindow(ivRight);
            }
        });
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTabType = (SectionBean) arguments.getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void initData() {
        //刷新界面的回调
        if (mReloadSubscription != null) {
            // Cancels any earlier subscription so that repeated initData calls do not leave
            // several handlers, each of which would reload the page for the same event.
            mReloadSubscription.unsubscribe();
        }
        mReloadSubscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                // Reloads only for "EventHomeTabPos" when tab position 2 is both the current and
                // the clicked tab, which means the user tapped this tab while already on it. With
                // currentPos 2 and clickPos 1, the event is ignored.
                if (TextUtils.equals("EventHomeTabPos", eventAction.id) && eventAction.currentPos == 2 && eventAction.clickPos == eventAction.currentPos) {
                    webFragment.reload();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the bus from calling webFragment.reload after this fragment is gone.
        if (mReloadSubscription != null) {
            mReloadSubscription.unsubscribe();
            mReloadSubscription = null;
        }
        if (mFragment == this) {
            mFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean hasTabBarHolder() {
        return false;
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are only logged; no layout is adjusted here.
        LogUtil.d("keyboard " + isShow);
    }

    /**
     * Forwards the results to TxPermissionsManager so that its pending permission requests are
     * notified.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限申请的结果回调方法
        TxPermissionsManager.getInstance().notifyPermissionsChange(
                permissions, grantResults);
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_patient_list_web;
    }
}
