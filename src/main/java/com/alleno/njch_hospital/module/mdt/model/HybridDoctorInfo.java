/*
 * Carries the username of the doctor whose detail page is to be opened.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 打开医生详情参数
 */
public class HybridDoctorInfo {
    private String username;

    public String getUsername() {
        return username;
    }
}
