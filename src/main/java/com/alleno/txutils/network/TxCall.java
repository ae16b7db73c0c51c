/*
 * Wraps one Retrofit Call so a BaseResponseCallback sees the whole request on callbackExecutor:
 * first onStart, then one of onResponse or onFailure. TxCallAdapterFactory creates these and
 * passes in Retrofit's callback executor, and cancel reaches the wrapped call.
 */
package com.alleno.txutils.network;

import android.os.Looper;

import com.alleno.txutils.network.callback.BaseResponseCallback;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 接口的返回类型：包装一次请求，回调在 callbackExecutor（主线程）上执行
 */
public class TxCall<T> {

    private final Call<T> call;
    private final Executor callbackExecutor;

    public TxCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * 异步请求：先在主线程调用 onStart，结果回到主线程
     */
    public void enqueue(final BaseResponseCallback<T> callback) {
        // On the main thread, onStart runs inline, so it finishes before call.enqueue. From
        // another thread it is posted to the executor and may run after the request has begun.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(call);
        } else {
            callbackExecutor.execute(() -> callback.onStart(call));
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> c, final Response<T> response) {
                callbackExecutor.execute(() -> {
                    // Cancellation is checked when the posted task runs, so a call cancelled
                    // before then reaches onFailure with IOException "Canceled" even if a response
                    // came back.
                    if (call.isCanceled()) {
                        callback.onFailure(c, new IOException("Canceled"));
                    } else {
                        callback.onResponse(c, response);
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> c, final Throwable t) {
                // Any failure of a cancelled call is reported as the same "Canceled" IOException
                // instead of the original throwable.
                callbackExecutor.execute(() -> callback.onFailure(c, call.isCanceled() ? new IOException("Canceled") : t));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
