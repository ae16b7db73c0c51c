/*
 * Extends ResponseCallback with a loading dialog, readable network error messages and result-code
 * routing. onStart shows the dialog when one exists, and cancelling it cancels the Retrofit call.
 * onRequestFailure maps transport exceptions to a message, may toast it and passes it to onError.
 * onFailed sends server codes to onError or onTokenExpired, and onFinish hides the dialog.
 */
package com.alleno.njch_hospital.network.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.exception.TxException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;

public abstract class MyResponseCallback<T> extends ResponseCallback<T> {
    /**
     * Created only by the context-only constructor. Otherwise it is null, and onStart and onFinish
     * skip it.
     */
    protected LoadingDialog loadingDialog;
    protected boolean isShowNoDateToast = false;

    public MyResponseCallback() {

    }

    public MyResponseCallback(Context contextCallback, boolean isShowLoading) {
        super(contextCallback, isShowLoading);
        // Toasts are disabled only in this constructor.
        setIsShowToast(false);
    }

    public MyResponseCallback(Context contextCallback) {
        super(contextCallback);
        if (contextCallback != null) {
            loadingDialog = new LoadingDialog.Builder(mContextCallback).create();
        }
    }

    public MyResponseCallback(boolean isShowLoading) {
        super(isShowLoading);
    }

    @Override
    public void onStart(final Call<T> call) {
        if (loadingDialog != null) {
            // A cancel, such as the back key on the dialog, aborts the request. A plain dismiss()
            // does not fire this listener.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    call.cancel();
                }
            });
            loadingDialog.show();
        }
    }

    @Override
    public void onRequestFailure(Throwable e) {

        LogUtil.e("===========request failure=========");
        LogUtil.e(e.toString());
        LogUtil.e("===========request failure=========");
        // Stays null for a cancel, for other IO errors, for runtime errors other than
        // IllegalStateException and for all other throwables. In those cases no toast appears and
        // onError receives a TxException with a null message.
        String message = null;
        if (e instanceof IOException) {
            //网络异常
            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                //网络未连接
                Context context = TxUtils.getInstance().getContext();
                // The string is read through the TxUtils context, which does not depend on this
                // callback having been given one.
                message = context.getString(R.string.please_check_network);
            } else if (e instanceof SocketTimeoutException) {
                //网络连接超时
                message = "网络连接较慢，请检查后重试";
            } else if (e.toString().contains("Canceled")) {
                //请求取消

            }
        } else if (e instanceof RuntimeException) {
            if (e instanceof IllegalStateException) {
                message = "数据加载失败，请稍后再试";
            }
        } else {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.contains("token")) {
                }
            }
        }
        // mIsShowToast comes from the base class, and the toast also needs a non-empty message.
        if (mIsShowToast && TextUtils.isEmpty(message) == false) {
            ToastUtils_j.show(message);
        }
        onError(new TxException(message));
    }

    @Override
    public void onFailed(TxException e) {
        LogUtil.e("eeeeeeeeeeeeeeeeee" + e.getResultCode());
        // Codes 500 and 504 are replaced by a generic message. Codes 20004 and 304 both go to
        // onTokenExpired without calling onError, and every other code passes through unchanged.
        if (e.getResultCode() == 504 || e.getResultCode() == 500) {
            onError(new TxException("网络有问题，请稍后再试"));
        } else if (e.getResultCode() == 20004) {
            //token过期
            onTokenExpired();
        } else if (e.getResultCode() == 304) {
            onTokenExpired();
        } else {
            onError(e);
        }
        // The stack trace is printed whichever branch ran.
        e.printStackTrace();

    }

    @Override
    public void onFinish() {
        // dismiss() does not trigger the cancel listener, so a normal finish leaves the call
        // alone.
        if (loadingDialog != null) {
            LogUtil.e("cancel");
            loadingDialog.dismiss();
        }
    }


}
