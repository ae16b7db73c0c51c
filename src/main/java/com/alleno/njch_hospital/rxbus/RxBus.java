/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObserverable gives
 * each subscriber only the posted objects of the requested class.
 */
package com.alleno.njch_hospital.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RX事件总线
 */
public class RxBus {

    private static volatile RxBus mInstance = null;

    /**
     * The serialized wrapper lets posts from several threads reach subscribers one at a time. The
     * publish subject replays nothing, so subscribers get only events posted after they subscribe.
     */
    private final Subject bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance(){
        RxBus rxBus = mInstance;
        if (rxBus == null){
            synchronized (RxBus.class){
                rxBus = mInstance;
                if (mInstance == null){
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
    public void post(Object object) {
        bus.onNext(object);
    }

    /**
     * 根据传递的 eventType 类型,返回特定类型的(eventType类型)的 被观察者
     */
    public <T>Observable<T> toObserverable(Class<T> eventType){
        return bus.ofType(eventType);
    }

}
