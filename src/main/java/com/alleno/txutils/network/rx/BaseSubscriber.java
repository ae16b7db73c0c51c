/*
 * Base RxJava subscriber that ties an optional ProgressDialog to a request: onStart shows it,
 * onCompleted and onError dismiss it, and onError also toasts the throwable's message when
 * isShowToast is set. Subclasses supply onNext.
 */
package com.alleno.txutils.network.rx;

import android.app.ProgressDialog;
import android.content.Context;

import com.alleno.txutils.R;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ToastUtils;

import rx.Subscriber;

/**
 * rx请求基类
 */

public abstract class BaseSubscriber<T extends HttpResultNew> extends Subscriber<T> {

    protected ProgressDialog mDialog;
    protected boolean isShowToast = true;//是否显示toast

    public BaseSubscriber() {
    }

    public BaseSubscriber(ProgressDialog mDialog) {
        this.mDialog = mDialog;
    }

    public BaseSubscriber(ProgressDialog mDialog, boolean isShowToast) {
        this.mDialog = mDialog;
        this.isShowToast = isShowToast;
    }

    /**
     * This constructor builds the dialog from the context; a null context leaves mDialog null, so
     * nothing is shown.
     */
    public BaseSubscriber(Context context) {
        this.context = context;
        if (context != null) {
            mDialog = new ProgressDialog(context);
        }
    }

    public BaseSubscriber(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * Stores the context without creating a dialog, so no progress dialog appears unless a
     * subclass sets mDialog.
     */
    public BaseSubscriber(Context context, boolean isShowToast) {
        this.context = context;
        this.isShowToast = isShowToast;
    }

    private Context context;

    @Override
    public void onStart() {
        showDialog();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        if (isShowToast) {
            ToastUtils.show(e.getMessage());
        }
    }

    private void showDialog() {
        if (null == mDialog)
            return;
        // The message and cancel flags are reapplied before each show. The message text is read
        // through the TxUtils application context, not the dialog's own context.
        initDialog();
        mDialog.show();
    }

    private void dismissDialog() {
        if (null == mDialog)
            return;

        mDialog.dismiss();
    }

    private void initDialog() {
        mDialog.setMessage(TxUtils.getInstance().getContext().getString(R.string.tx_loading));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }


}
