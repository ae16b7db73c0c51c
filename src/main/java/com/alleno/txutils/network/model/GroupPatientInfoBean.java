package com.alleno.txutils.network.model;

/**
 * 信息群的患者资料
 */
public class GroupPatientInfoBean {
}
