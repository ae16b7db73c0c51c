package com.alleno.txutils.network.model;

/**
 * 正在接诊队列项
 */
public class TreatingQueueBean {
}
