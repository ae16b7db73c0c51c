package com.alleno.njch_hospital.common.impl;

import android.content.Intent;

import com.alleno.txutils.network.exception.TxException;

/**
 * Contract of the app's activities: BaseTxActivity implements the shared helpers, subclasses give
 * the layout, the status bar holder and the init steps.
 */
public interface IBaseTxActivity {

    /**
     * @return layout id of the page, 0 for none
     */
    int getViewByXml();

    /**
     * @return id of the view the status bar is laid over, 0 for none
     */
    int getTransBarId();

    void initView();

    void initData();

    void getIntentData(Intent intent);

    void startAnimActivity(Class<?> c);

    void startAnimActivity(Intent intent);

    void toast(String text);

    void toast(int id);

    void toast(TxException e);

    void toastLong(String text);

    void toastLong(int id);

    void log(Object text);
}
