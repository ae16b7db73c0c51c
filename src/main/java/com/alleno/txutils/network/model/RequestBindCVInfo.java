/*
 * Write-only request that links a video device token to a group, a conversation and an order. Each
 * field has its own setter, and any setter left uncalled leaves that field null.
 */
package com.alleno.txutils.network.model;

/**
 * 绑定用户视频设备信息的请求
 */
public class RequestBindCVInfo {

    private String group_id;
    private String device_token;
    private String conversation_id;
    private String order_no;
    /**
     * The prefix is stored unchanged; nothing here builds or checks it.
     */
    private String prefix;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
