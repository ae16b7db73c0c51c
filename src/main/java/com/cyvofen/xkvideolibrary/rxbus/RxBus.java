/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObserverable
 * returns a stream filtered to one class.
 */
package com.cyvofen.xkvideolibrary.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线类
 */
public class RxBus {
    private static volatile RxBus mInstance;
    //保证线程安全
    private final Subject bus;

    public RxBus(){
        // The serialized wrapper makes posts from several threads safe, and PublishSubject sends
        // subscribers only events posted after they subscribe.
        bus = new SerializedSubject<>(PublishSubject.create());
    }
    /**
     * 单例RxBus
     **/
    public static RxBus getInstance() {
        RxBus rxBus = mInstance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = mInstance;
                if (mInstance == null) {
                    rxBus = new RxBus();
                    mInstance = rxBus;
                }
            }
        }
        return rxBus;
    }
    /**
     * 发送事件
     */
    public void post(Object o) {
        bus.onNext(o);
    }
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType passes instances of the class and its subclasses, already cast.
        return bus.ofType(eventType);
    }


}
