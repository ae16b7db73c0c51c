// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类事件的观察者列表，在主线程通知。
 */
class Observers<T> {
    private final List<Observer<T>> list = new ArrayList<>();

    synchronized void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    void notify(T event) {
        List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(list);
        }
        for (Observer<T> observer : copy) {
            observer.onEvent(event);
        }
    }
}
