/*
 * Holds the phone number to dial as a public field with no accessor.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 打电话参数
 */
public class MakePhoneCallParams {
    public String phone;
}
