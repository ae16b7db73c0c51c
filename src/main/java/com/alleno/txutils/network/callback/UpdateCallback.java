/*
 * Result callback with a success value or a TxException. The optional Context is kept in mContext
 * for subclasses and stays null with the no-argument constructor.
 */
package com.alleno.txutils.network.callback;

import android.content.Context;

import com.alleno.txutils.network.exception.TxException;

/**
 * 头像等资源更新结果回调
 */
public abstract class UpdateCallback<T> {

    protected Context mContext;

    public UpdateCallback() {
    }

    public UpdateCallback(Context context) {
        this.mContext = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onError(TxException e);
}
