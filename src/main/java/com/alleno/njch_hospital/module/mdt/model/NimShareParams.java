/*
 * Carries a share attachment to forward through the IM UI kit, with the target session id and a
 * session type number that chooses between group and one-to-one.
 */
package com.alleno.njch_hospital.module.mdt.model;

import com.netease.nim.uikit.business.session.extension.ShareAttachment;

/**
 * 转发云信分享消息参数
 */
public class NimShareParams {
    private ShareAttachment content;
    private int sessionType;//1群聊，其他点对点
    private String sessionId;

    public ShareAttachment getContent() {
        return content;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }
}
