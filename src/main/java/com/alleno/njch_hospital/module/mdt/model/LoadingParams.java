/*
 * Carries the message text and how long a toast or loading indicator stays on screen.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * toast/loading参数
 */
public class LoadingParams {
    private String msg;
    private int duration;//毫秒

    public String getMsg() {
        return msg;
    }

    public int getDuration() {
        return duration;
    }
}
