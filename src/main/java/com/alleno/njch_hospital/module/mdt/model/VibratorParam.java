/*
 * Carries how long to vibrate, as a long count of milliseconds.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 震动参数
 */
public class VibratorParam {
    private long milliseconds;

    public long getMilliseconds() {
        return milliseconds;
    }
}
