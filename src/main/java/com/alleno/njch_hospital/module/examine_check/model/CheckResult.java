/*
 * Holds one check result as seven strings: diagnosis, item name, time, doctor name, description,
 * check_sn and check point. Each has a plain getter and setter with no checks, and unset fields
 * stay null. CheckListAdapter reads every field except check_sn. Because the class is
 * Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.alleno.njch_hospital.module.examine_check.model;

import java.io.Serializable;

/**
 * 描述：检查项目的实体类
 */
public class CheckResult implements Serializable{

    private String diagnosis;
    private String item_name;
    private String time;
    private String doctor_name;
    private String desc;
    /**
     * Not read by CheckListAdapter; it is only stored and returned.
     */
    private String check_sn;
    /**
     * Must be non-null by the time CheckListAdapter binds the row, because that adapter calls
     * replace on it.
     */
    private String check_point;//检查部位

    public void setCheck_point(String check_point) {
        this.check_point = check_point;
    }

    public String getCheck_point() {
        return check_point;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setCheck_sn(String check_sn) {
        this.check_sn = check_sn;
    }

    public String getCheck_sn() {
        return check_sn;
    }
}
