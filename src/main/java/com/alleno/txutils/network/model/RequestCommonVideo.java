/*
 * Request body naming the users and the group whose video call parameters are wanted; the fields
 * are only set, never read, here.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 批量获取视频通话参数的请求
 */
public class RequestCommonVideo {

    private List<String> usernames;
    private String group_id;

    public void setUsernames(List<String> usernames) {
        this.usernames = usernames;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
