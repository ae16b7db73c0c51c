/*
 * Callback contract for file transfers: progress updates with a 0 to 100 percentage and a total
 * size, then either a result of type T or a TxException.
 */
package com.alleno.txutils.network.callback;

import com.alleno.txutils.network.exception.TxException;

/**
 * 文件上传/下载回调，全部在主线程调用
 */
public abstract class SingleFileResponseCallback<T> {

    /**
     * @param progress 百分比 0-100
     * @param total    总字节数
     */
    public abstract void onProgress(int progress, long total);

    public abstract void onSuccess(T data);

    public abstract void onError(TxException e);
}
