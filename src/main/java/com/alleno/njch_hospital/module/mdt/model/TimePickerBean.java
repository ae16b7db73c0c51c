/*
 * Describes a time picker: an integer mode plus the lower bound, upper bound and starting value,
 * each kept as a string rather than a parsed date.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 时间选择参数
 */
public class TimePickerBean {
    private int mode;
    private String minDate;
    private String maxDate;
    private String beginDate;

    public int getMode() {
        return mode;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public String getBeginDate() {
        return beginDate;
    }
}
