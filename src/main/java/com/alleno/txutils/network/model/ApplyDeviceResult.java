package com.alleno.txutils.network.model;

/**
 * 设备绑定申请结果
 */
public class ApplyDeviceResult {
}
