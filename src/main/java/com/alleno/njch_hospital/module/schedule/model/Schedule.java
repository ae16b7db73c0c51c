package com.alleno.njch_hospital.module.schedule.model;

/**
 * 一天的排班：日期、上午、下午
 */
public class Schedule {
    private String date;
    private String am;
    private String pm;

    public Schedule(String date, String am, String pm) {
        this.date = date;
        this.am = am;
        this.pm = pm;
    }

    public String getDate() {
        return date;
    }

    public String getAm() {
        return am;
    }

    public String getPm() {
        return pm;
    }
}
