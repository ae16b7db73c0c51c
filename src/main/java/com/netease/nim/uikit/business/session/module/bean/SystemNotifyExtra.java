package com.netease.nim.uikit.business.session.module.bean;

/**
 * 系统通知 extra 中的附加数据：messageType 以 approval 开头的为审批通知，id 为审批单 id
 */
public class SystemNotifyExtra {

    private String id;
    private String messageType;

    public String getId() {
        return id;
    }

    public String getMessageType() {
        return messageType;
    }
}
