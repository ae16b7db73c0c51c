/*
 * Base for the app's support-library fragments. onCreateView inflates either a shared title-bar
 * root layout or the subclass layout and keeps it in mView. onActivityCreated then binds
 * ButterKnife views and runs initArguments, initView and initData in that order. getView returns
 * mView, so findView and the bindings search the view this class inflated. A single Handler shared
 * by all fragments runs posted work only while the fragment is still added. onDestroyView cancels
 * mCall and unsubscribes the Rx subscription. The toast and log helpers forward to ToastUtils_j
 * and TxLog.
 */
package com.alleno.njch_hospital.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.impl.IBaseTxFragment;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;

import rx.Subscription;

public abstract class BaseFragment extends Fragment implements IBaseTxFragment {
    protected View mView;
    private static final Handler HANDLER = new Handler();
    protected TxCall mCall;
    protected Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 skips inflation, leaving mView as it was.
        if (getLayoutByXml() != 0) {
            // In this branch the shared root layout is inflated instead of getLayoutByXml. The tab
            // placeholder is shown only when hasTabBarHolder returns true, and setTitleView lets
            // the subclass fill the header.
            if (hasTitleBar()) {
                mView = inflater.inflate(R.layout.activity_root_title, container, false);
                View vTabHolder = mView.findViewById(R.id.v_base_tab_holder);
                if (hasTabBarHolder()) {
                    vTabHolder.setVisibility(View.VISIBLE);
                } else {
                    vTabHolder.setVisibility(View.GONE);
                }
                StatusBarUtils.setStatusBar(getActivity(), mView.findViewById(R.id.rl_title));
                setTitleView();
            } else {
                mView = inflater.inflate(getLayoutByXml(), container, false);
                // Without a title bar, status-bar handling uses the subclass's getTransBarId
                // instead of the title view.
                StatusBarUtils.setStatusBar(getActivity(), getTransBarId());
            }
        }
        return mView;
    }

    public View getmView() {
        return mView;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs mView from onCreateView, and it must come before init so initView can use
        // the bound fields.
        ButterKnife.bind(this, mView);
        initArguments(getArguments());
        init();
    }

    protected void init() {
        initView();
        initData();
    }

    /**
     * 如果需要设置头部view,可重写本方法
     */
    protected void setTitleView() {

    }

    @Override
    public void onDestroyView() {
        // The single tracked call and the Rx subscription are stopped together with the view. The
        // subscription is skipped if it is already unsubscribed.
        if (null != mCall) {
            mCall.cancel();
        }
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public View getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    protected final Handler getHandler() {
        return HANDLER;
    }

    /**
     * The wrapper checks isAdded when the runnable finally runs, so work queued while attached is
     * dropped if the fragment has since been removed.
     */
    protected final void postRunnable(final Runnable runnable) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    /**
     * Same isAdded check as postRunnable, applied after the delay in milliseconds.
     */
    protected final void postDelayed(final Runnable runnable, long delay) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delay);
    }

    public void initArguments(Bundle bundle) {

    }

    @Override
    public void startAnimActivity(Class<?> c) {
        getActivity().startActivity(new Intent(getActivity(), c));
    }

    @Override
    public void startAnimActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void toast(String text) {
        ToastUtils_j.show(getActivity(), text);
    }

    @Override
    public void toast(int resId) {
        ToastUtils_j.show(getActivity(), resId);
    }

    @Override
    public void toast(TxException e) {
        ToastUtils_j.show(getActivity(), e.getDetailMessage());
    }

    @Override
    public void toastLong(String text) {
        ToastUtils_j.showLong(getActivity(), text);
    }

    @Override
    public void toastLong(int resId) {
        ToastUtils_j.showLong(getActivity(), resId);
    }

    @Override
    public void log(Object msg) {
        TxLog.d(msg);
    }

    /**
     * By default a fragment inflates its own layout with no title bar and no tab placeholder,
     * unless a subclass overrides these.
     */
    public boolean hasTitleBar() {
        return false;
    }

    public boolean hasTabBarHolder() {
        return false;
    }
}
