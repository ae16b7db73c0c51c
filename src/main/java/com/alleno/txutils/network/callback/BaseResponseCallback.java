/*
 * Splits Retrofit's two outcomes into hooks. A 2xx with a non-null body goes to onSuccess. Any
 * other response goes to onFailed with a TxException built from the error body, and transport
 * failures go to onRequestFailure. onFinish follows each of these, and TxCall calls onStart before
 * the request.
 */
package com.alleno.txutils.network.callback;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络回调基类：把 Retrofit 的结果分发到 onSuccess / onFailed / onRequestFailure，最后调用 onFinish
 * （回调线程由 Retrofit 的 callbackExecutor 决定，TxServiceManager 设为主线程）
 */
public abstract class BaseResponseCallback<T> implements Callback<T> {

    /**
     * 请求发出前调用
     */
    public void onStart(Call<T> call) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A 2xx without a body, such as a 204, for which Retrofit gives a null body, is treated as
        // a failure and reaches onFailed with its HTTP code.
        if (response.isSuccessful() && body != null) {
            onSuccess(body);
        } else {
            onFailed(parseError(response));
        }
        // onFinish runs after the outcome hook, so subclasses can tear down request UI once the
        // result has been handled.
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onRequestFailure(t);
        onFinish();
    }

    /**
     * 错误响应体若是服务端统一结构，取其中的 code 和 message；否则用 HTTP 状态码
     */
    private TxException parseError(Response<T> response) {
        String message = response.message();
        try {
            if (response.errorBody() != null) {
                // The error body is read as the server's result wrapper. A non-zero code wins, so
                // {"code":20004,...} becomes a TxException with 20004. With code 0, the HTTP
                // status is kept but the wrapper's message replaces the reason phrase.
                HttpResultNew result = new Gson().fromJson(response.errorBody().string(), HttpResultNew.class);
                if (result != null && result.getCode() != 0) {
                    return new TxException(result);
                }
                if (result != null && result.getMessage() != null) {
                    message = result.getMessage();
                }
            }
        } catch (Exception e) {
            // A body that cannot be read or is not the wrapper falls through to the HTTP status
            // and response.message().
            e.printStackTrace();
        }
        // For example, a 500 with an HTML body yields TxException(500, reason phrase).
        return new TxException(response.code(), message);
    }

    /**
     * HTTP 2xx 且有响应体
     */
    public abstract void onSuccess(T data);

    /**
     * 服务端返回错误
     */
    public abstract void onFailed(TxException e);

    /**
     * 请求没有得到响应（网络异常、取消、解析失败）
     */
    public abstract void onRequestFailure(Throwable e);

    /**
     * 每次请求结束（成功或失败）后调用
     */
    public void onFinish() {
    }
}
