package com.alleno.njch_hospital.common.impl;

import android.content.Intent;
import android.view.View;

import com.alleno.txutils.network.exception.TxException;

/**
 * Contract of the app's fragments: BaseFragment implements the shared helpers, subclasses give
 * the layout, the status bar holder and the init steps.
 */
public interface IBaseTxFragment {

    /**
     * @return layout id of the fragment, 0 for none
     */
    int getLayoutByXml();

    /**
     * @return the view the status bar is laid over, null for none
     */
    View getTransBarId();

    void initView();

    void initData();

    void startAnimActivity(Class<?> c);

    void startAnimActivity(Intent intent);

    void toast(String text);

    void toast(int resId);

    void toast(TxException e);

    void toastLong(String text);

    void toastLong(int resId);

    void log(Object msg);
}
