package com.alleno.txutils.network.model;

/**
 * 待接诊队列项
 */
public class UnTreatQueueBean {
}
