package com.alleno.txutils.network.model;

/**
 * 信息群历史消息
 */
public class ChatRecordDetailBean {
}
