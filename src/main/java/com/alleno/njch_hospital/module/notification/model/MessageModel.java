package com.alleno.njch_hospital.module.notification.model;

/**
 * 消息列表项
 */
public class MessageModel {
}
