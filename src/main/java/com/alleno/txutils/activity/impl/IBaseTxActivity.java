package com.alleno.txutils.activity.impl;

import android.content.Intent;

import com.alleno.txutils.network.exception.TxException;

/**
 * BaseTxActivity / BaseTxTitleActivity 对子类提供的公共操作。
 */
public interface IBaseTxActivity extends BaseAcitvityImpl {

    void startAnimActivity(Class<?> clazz);

    void startAnimActivity(Intent intent);

    /**
     * 在 initView 之前读取启动参数（BaseTxTitleActivity 中）。
     */
    void getIntentData(Intent data);

    void toast(String msg);

    void toast(int resId);

    void toast(TxException error);

    void toastLong(String msg);

    void toastLong(int resId);

    void log(Object msg);
}
