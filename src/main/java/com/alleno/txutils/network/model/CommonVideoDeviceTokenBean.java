/*
 * Pairs a username with that user's SessionResult.DetailBean, whose device_token holds the video
 * device token; both are read-only.
 */
package com.alleno.txutils.network.model;

/**
 * 用户的视频设备信息：用户名和设备详情（含设备 token）
 */
public class CommonVideoDeviceTokenBean {

    private String username;
    private SessionResult.DetailBean detail;

    public String getUsername() {
        return username;
    }

    public SessionResult.DetailBean getDetail() {
        return detail;
    }
}
