/*
 * Only setters are defined, so after default construction the two name fields are filled one at a
 * time.
 */
package com.alleno.njch_hospital.module.common_video.model;

/**
 * 视频邀请附带的发起人信息（cusExtra）
 */
public class CommonVideoExtra {
    private String fromNickName;
    private String fromUserName;

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }
}
