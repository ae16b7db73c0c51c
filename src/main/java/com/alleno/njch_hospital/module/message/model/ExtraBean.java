/*
 * Holds one string read from JSON, with a getter and no setter.
 */
package com.alleno.njch_hospital.module.message.model;

/**
 * 消息详情extra中的患者信息
 */
public class ExtraBean {
    private String inpatient_seq;//住院流水号

    public String getInpatient_seq() {
        return inpatient_seq;
    }
}
