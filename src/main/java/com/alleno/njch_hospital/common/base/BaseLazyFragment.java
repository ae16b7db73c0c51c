package com.alleno.njch_hospital.common.base;

import android.view.View;

/**
 * Fragment that loads its data lazily: initView runs when the view is built, initData only once
 * the fragment is visible to the user (for pages of a ViewPager, when the page is selected).
 * A rebuilt view loads again.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isViewInited;
    private boolean isDataLoaded;

    @Override
    protected void init() {
        initView();
        isViewInited = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewInited && !isDataLoaded && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewInited = false;
        isDataLoaded = false;
    }

    /**
     * Lazy pages sit inside a host that owns the status bar, so no view is tied to it here.
     */
    @Override
    public View getTransBarId() {
        return null;
    }
}
