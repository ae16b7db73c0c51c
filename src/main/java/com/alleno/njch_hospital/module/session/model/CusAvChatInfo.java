/*
 * Describes one audio or video call: its type, duration, an SDK record state and a fallback string
 * status. IMTools.sendCusAVMessage serializes it to JSON as a message attachment and chooses the
 * message text from getAvchatType.
 */
package com.alleno.njch_hospital.module.session.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

/**
 * 自定义音视频通话记录消息内容
 */
public class CusAvChatInfo {
    private int avchatType;//1音频，其他视频
    private int duration;
    private AVChatRecordState state;
    private String status;//无state时：0成功，1失败，2拒绝，3取消

    public int getAvchatType() {
        return avchatType;
    }

    public void setAvchatType(int avchatType) {
        this.avchatType = avchatType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public void setState(AVChatRecordState state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }
}
