package com.alleno.njch_hospital.module.notification.model;

/**
 * 通知列表项
 */
public class Notification {
    private int picId;
    private String title;
    private int num;//未读数
    private String content;
    private String time;

    public int getPicId() {
        return picId;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
