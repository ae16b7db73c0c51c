/*
 * Lets callers implement only onSuccess by supplying a default onFailed that toasts the
 * TxException's detail message when isShowToast is set.
 */
package com.alleno.txutils.network.rx;

import android.app.ProgressDialog;
import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ToastUtils;

/**
 * 对错误进行了统一处理，使用这个回调的话可以直接知道是正确还是错误
 */

public abstract class SuccessSubscriber<T extends HttpResultNew> extends ResponseSubscriber<T> {

    public SuccessSubscriber() {
        super();
    }

    public SuccessSubscriber(boolean isShowToast) {
        super(isShowToast);
    }

    public SuccessSubscriber(Context context) {
        super(context);
    }

    public SuccessSubscriber(Context context, boolean isShowToast) {
        super(context, isShowToast);
    }

    public SuccessSubscriber(ProgressDialog progressDialog, boolean isShowToast) {
        super(progressDialog, isShowToast);
    }

    public SuccessSubscriber(ProgressDialog progressDialog) {
        super(progressDialog);
    }


    @Override
    protected void onFailed(TxException e) {
        // When isShowToast is true, BaseSubscriber.onError has already toasted e.getMessage()
        // before this runs, so this adds a second toast with the detail message.
        if (isShowToast) {
            ToastUtils.show(e.getDetailMessage());
        }
    }
}
