/*
 * Parameters for sending an IM message through the server, filled field by field with setters.
 * Nothing here checks which fields belong together. Only extra has a getter, so it is the one
 * value callers can read back or change before the message is sent.
 */
package com.alleno.txutils.network.model;

import java.util.ArrayList;

/**
 * 经服务端发送 IM 消息的参数
 */
public class SendMessageParams {

    private String from_id;
    /**
     * The setter requires a concrete ArrayList rather than a List, and it stores the reference
     * without copying it.
     */
    private ArrayList<String> to_ids;
    /**
     * GROUP / CHATROOM / PRIVATE
     */
    private String channel_type;
    private String content;
    private String img_url;
    private String file_url;
    /**
     * Duration, size and the coordinates are all strings, so callers must format numbers
     * themselves; nothing here converts them or checks units.
     */
    private String duration;
    private String size;
    private String latitude;
    private String longitude;
    private String poi;
    /**
     * 自定义消息的附件 JSON
     */
    private String extra;

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setTo_ids(ArrayList<String> to_ids) {
        this.to_ids = to_ids;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
