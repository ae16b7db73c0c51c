package com.alleno.njch_hospital.module.contacts.model;

/**
 * 刷新在线状态事件
 */
public class RefreshOnlineStateEvent {
}
