/*
 * Write-only report of a conversation's video status. video_status stays 0 unless it is set, and
 * this class gives 0 no meaning of its own.
 */
package com.alleno.txutils.network.model;

/**
 * 视频通话状态上报
 */
public class VideoStatusParams {

    private String conversation_id;
    /**
     * 1 通话中
     */
    private int video_status;

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }
}
