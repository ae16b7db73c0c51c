/*
 * Base fragment whose view is a shared title bar above the subclass's own layout. setTitleView
 * looks up the title bar widgets and inflates getLayoutByXml into ll_root. It then lets the
 * subclass set the title and registers a connectivity-change receiver on the host activity that
 * passes the network state to onConnectChanged. onDestroyView unregisters that receiver, so
 * registration follows the fragment's view lifecycle.
 */
package com.alleno.njch_hospital.common.base;

import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.txutils.receiver.NetStateReceiver;

/**
 * @描述: 带标题bar的基类
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected ImageView ivLeft;
    protected TextView tvLeftWorkStatue;
    protected ImageView ivRight;
    protected TextView tvRight;
    protected ImageView ivRight2;
    protected TextView tvTitle;
    protected TextView tvRight2;
    protected LinearLayout rlTitle;
    protected FrameLayout rlRightMenuL, rlRightMenuR;
    protected LinearLayout linearWorkStatue;
    protected ImageView ivWorkStatue;
    protected NetStateReceiver stateReceiver;

    @Override
    public boolean hasTabBarHolder() {
        // Inside HomeActivity a tab bar holder is always requested; elsewhere the parent's answer
        // applies.
        if (getActivity() instanceof HomeActivity) {
            return true;
        }
        return super.hasTabBarHolder();
    }

    @Override
    public View getTransBarId() {
        // Uses getView, so it needs the fragment view to exist already.
        return getView().findViewById(R.id.rl_title);
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void setTitleView() {
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivRight = (ImageView) findView(R.id.iv_right);
        ivRight2 = (ImageView) findView(R.id.iv_right2);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvRight = (TextView) findView(R.id.tv_right);
        tvRight2 = (TextView) findView(R.id.tv_right2);
        rlTitle = (LinearLayout) findView(R.id.rl_title);
        tvLeftWorkStatue = (TextView) findView(R.id.tv_left_work_statue);
        ivWorkStatue = (ImageView) findView(R.id.iv_work_statue);
        linearWorkStatue = (LinearLayout) findView(R.id.linear_work_statue);
        rlRightMenuL = (FrameLayout) findView(R.id.fl_right_menu_l);
        rlRightMenuR = (FrameLayout) findView(R.id.fl_right_menu_r);
        // The fragment's root layout must contain ll_root to receive the subclass content.
        LinearLayout llRoot = (LinearLayout) getView().findViewById(R.id.ll_root);
        View activityView = View.inflate(getActivity(), getLayoutByXml(), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llRoot.getLayoutParams().width, llRoot.getLayoutParams().height);
        llRoot.addView(activityView, params);
        // Called after every title field is bound, so the subclass can use any of them.
        setTitleName(tvTitle);

        stateReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // With no host activity the receiver is created but not registered.
        if (getActivity() != null) getActivity().registerReceiver(stateReceiver, filter);
        stateReceiver.setOnConnectChanged(new NetStateReceiver.IOnConnectChanged() {
            @Override
            public void onConnectChanged(int netWorkState) {
                // The qualified call reaches the fragment's hook, not the listener's own method of
                // the same name.
                BaseTitleFragment.this.onConnectChanged(netWorkState);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the superclass tears down the view.
        if (getActivity() != null&&stateReceiver!=null) getActivity().unregisterReceiver(stateReceiver);
        super.onDestroyView();
    }

    /**
     * Default ignores changes; netWorkState is whatever NetStateReceiver reports.
     */
    protected void onConnectChanged(int netWorkState) {

    }

    /**
     * 设置标题名称
     *
     * @param tvTitle
     */
    protected abstract void setTitleName(TextView tvTitle);
}
