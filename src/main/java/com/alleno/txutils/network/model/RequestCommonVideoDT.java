/*
 * Request body that carries only the list of usernames whose video device tokens are wanted.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 批量获取用户视频设备 token 的请求
 */
public class RequestCommonVideoDT {

    private List<String> usernames;

    public void setUsernames(List<String> usernames) {
        this.usernames = usernames;
    }
}
