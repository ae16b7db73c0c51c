/*
 * Names the conversation to open: an account or group id, and a numeric type that tells the two
 * apart.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 打开会话参数
 */
public class BridgeConversation {
    private String id;//用户账号/群id
    private int type;//0点对点，其他为群聊

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
