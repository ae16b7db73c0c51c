/*
 * Event carrying a string id; EventHangUp is one predefined id value.
 */
package com.cyvofen.xkvideolibrary.rxbus.model;

public class EventAction {
    public static final String EventHangUp = "EventHangUp";

    public String id;

    public EventAction(String id) {
        this.id = id;
    }
}
