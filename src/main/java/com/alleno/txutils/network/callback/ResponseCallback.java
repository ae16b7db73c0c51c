/*
 * Default callback that folds server errors and transport failures into one onError. The exception
 * is the token-expired code, which instead clears the stored user and opens the login route. Given
 * a Context and loading enabled, it shows a ProgressDialog from onStart until onFinish, and
 * cancelling the dialog cancels the call.
 */
package com.alleno.txutils.network.callback;

import android.app.ProgressDialog;
import android.content.Context;

import com.alleno.txutils.R;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.exception.TxException;

import retrofit2.Call;

/**
 * 常用回调：服务端错误和网络异常都归到 onError；传入 Context 时请求期间显示加载框
 */
public abstract class ResponseCallback<T> extends BaseResponseCallback<T> {

    /**
     * 登录过期（token 失效）的服务端错误码
     */
    private static final int CODE_TOKEN_EXPIRED = 20004;

    protected Context mContextCallback;
    protected boolean mIsShowToast = true;
    protected boolean mIsShowLoading;
    private ProgressDialog mProgressDialog;

    public ResponseCallback() {
    }

    /**
     * A Context alone turns the loading dialog on.
     */
    public ResponseCallback(Context contextCallback) {
        this(contextCallback, true);
    }

    /**
     * This form leaves mContextCallback null, so onStart shows no dialog even when isShowLoading
     * is true.
     */
    public ResponseCallback(boolean isShowLoading) {
        this.mIsShowLoading = isShowLoading;
    }

    public ResponseCallback(Context contextCallback, boolean isShowLoading) {
        this.mContextCallback = contextCallback;
        this.mIsShowLoading = isShowLoading;
    }

    public void setIsShowToast(boolean isShowToast) {
        this.mIsShowToast = isShowToast;
    }

    @Override
    public void onStart(final Call<T> call) {
        if (mIsShowLoading && mContextCallback != null) {
            mProgressDialog = new ProgressDialog(mContextCallback);
            mProgressDialog.setMessage(mContextCallback.getString(R.string.tx_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Backing out of the dialog cancels the HTTP call. TxCall then reports a "Canceled"
            // failure, which reaches onError, and onFinish dismisses the dialog.
            mProgressDialog.setOnCancelListener(dialog -> call.cancel());
            mProgressDialog.show();
        }
    }

    @Override
    public void onFailed(TxException e) {
        // Code 20004 skips onError entirely, so a subclass's onError never sees token expiry
        // unless it overrides onTokenExpired or onFailed.
        if (e.getResultCode() == CODE_TOKEN_EXPIRED) {
            onTokenExpired();
        } else {
            onError(e);
        }
    }

    @Override
    public void onRequestFailure(Throwable e) {
        e.printStackTrace();
        // Transport errors get the default code -1 and the throwable's message, which can be null.
        onError(new TxException(e.getMessage()));
    }

    @Override
    public void onFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes a repeated onFinish a no-op.
            mProgressDialog = null;
        }
    }

    /**
     * 登录过期：清除本地登录信息，回到登录页
     */
    public void onTokenExpired() {
        TxUserManager.getInstance().clearUserInfo(TxUtils.getInstance().getContext());
        TxRouter.open(TxRouter.LOGIN_ACTIVITY);
    }

    public abstract void onError(TxException e);
}
