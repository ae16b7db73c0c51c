/*
 * Carries a public type and id pair. The one-argument constructor leaves type null, so code that
 * checks type must allow for null.
 */
package com.alleno.njch_hospital.module.message.model;

/**
 * 通用事件（EventBus/RxBus），type为事件类型，id为事件所属对象（如群id）；单参数构造只带id
 */
public class ActionEvent {
    public String type;
    public String id;

    public ActionEvent(String id) {
        this.id = id;
    }

    public ActionEvent(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
