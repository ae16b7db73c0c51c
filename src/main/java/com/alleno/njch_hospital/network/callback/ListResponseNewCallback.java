/*
 * Turns a HttpResultNew list response into one of three outcomes. Code 0 with a non-empty list
 * calls onResponse, and code 0 with an empty list calls onEmpty. Any other code calls onError with
 * the server's code and message. Subclasses supply the two abstract handlers.
 */
package com.alleno.njch_hospital.network.callback;

import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

public abstract class ListResponseNewCallback<T> extends MyResponseCallback<HttpResultNew<List<T>>> {

    public ListResponseNewCallback() {
    }

    public ListResponseNewCallback(boolean isShowLoading) {
        super(isShowLoading);
    }

    public ListResponseNewCallback(Context contextCallback) {
        super(contextCallback);
    }


    public ListResponseNewCallback(Context contextCallback, boolean isShowLoading) {
        super(contextCallback, isShowLoading);
        // Of these constructors, only this one turns toasts off explicitly.
        setIsShowToast(false);
    }

    @Override
    public void onSuccess(HttpResultNew<List<T>> data) {
        if (data.getCode() == 0) {
            List<T> list = data.getData();
            //判断是否为集合列表
            if (list instanceof List) {
                if (list != null && list.size() > 0) {
                    onResponse(list);
                } else {
                    onEmpty();
                }
            } else {
                //异常返回的是对象
                onError(new TxException("数据格式错误"));
            }
        } else {
            onError(new TxException(data.getCode(), data.getMessage()));
        }
    }


    protected abstract void onResponse(List<T> data);

    protected abstract void onEmpty();
}
