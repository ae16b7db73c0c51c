/*
 * RxJava 1 operator, applied with Observable.lift, that passes successful envelopes through
 * unchanged. A nonzero code becomes a TxException error, and the stream then stops.
 */
package com.alleno.txutils.network.rx;

import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;

/**
 * 把 code 不为 0 的返回结果变成 TxException 错误，其余原样向下传
 */
public class ApiErrorOperator<T extends HttpResultNew> implements Observable.Operator<T, T> {

    /**
     * Both arguments are ignored; nothing is stored from them.
     */
    public ApiErrorOperator(Context context, Gson gson) {
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> subscriber) {
        // Passing the downstream subscriber to the constructor chains the two subscriptions, so
        // unsubscribing either one also ends the other.
        return new Subscriber<T>(subscriber) {
            @Override
            public void onCompleted() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(T result) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Only code 0 counts as success. For example, code 401 becomes onError with the
                // whole result wrapped in the exception.
                if (result.getCode() != 0) {
                    subscriber.onError(new TxException(result));
                    // Unsubscribing stops any later item or completion from reaching the
                    // subscriber after the error.
                    unsubscribe();
                } else {
                    subscriber.onNext(result);
                }
            }
        };
    }
}
