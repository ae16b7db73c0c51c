/*
 * Splits the Rx callbacks into onSuccess and onFailed. Each emitted result goes straight to
 * onSuccess. An error first runs the base dialog and toast handling, then reaches onFailed as a
 * new TxException built from the message alone.
 */
package com.alleno.txutils.network.rx;

import android.app.ProgressDialog;
import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

/**
 * 对错误进行了统一处理，使用这个回调的话可以直接知道是正确还是错误
 */

public abstract class ResponseSubscriber<T extends HttpResultNew> extends BaseSubscriber<T> {

    public ResponseSubscriber() {
        super();
    }

    public ResponseSubscriber(boolean isShowToast) {
        super(isShowToast);
    }

    public ResponseSubscriber(Context context) {
        super(context);
    }

    public ResponseSubscriber(Context context, boolean isShowToast) {
        super(context, isShowToast);
    }

    public ResponseSubscriber(ProgressDialog progressDialog, boolean isShowToast) {
        super(progressDialog, isShowToast);
    }

    public ResponseSubscriber(ProgressDialog progressDialog) {
        super(progressDialog);
    }

    @Override
    public void onError(Throwable e) {
        // super.onError runs first, so the dialog is dismissed before the subclass's failure
        // handler. Only the message string is handed to TxException, not the original throwable.
        super.onError(e);
        e.printStackTrace();
        onFailed(new TxException(e.getMessage()));
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    /**
     * 成功回调
     */
    protected abstract void onSuccess(T model);

    /**
     * 错误回调
     */
    protected abstract void onFailed(TxException e);
}
