// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * 异步结果：在主线程交给回调；结果先到时等 setCallback 再交。
 */
class Future<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable exception;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return !done;
    }

    boolean isAborted() {
        return aborted;
    }

    /** 以下三个在主线程调用。 */
    void success(T result) {
        finish(result, 200, null);
    }

    void failed(int code) {
        finish(null, code, null);
    }

    void exception(Throwable exception) {
        finish(null, 0, exception);
    }

    private void finish(T result, int code, Throwable exception) {
        if (done || aborted) {
            return;
        }
        this.done = true;
        this.result = result;
        this.code = code;
        this.exception = exception;
        deliver();
    }

    private void deliver() {
        RequestCallback<T> target = callback;
        if (target == null || aborted) {
            return;
        }
        callback = null;
        if (exception != null) {
            target.onException(exception);
        } else if (code == 200) {
            target.onSuccess(result);
        } else {
            target.onFailed(code);
        }
    }
}
