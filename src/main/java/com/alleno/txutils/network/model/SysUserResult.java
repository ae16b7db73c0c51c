/*
 * Read-only IM id, nickname and avatar of the sender of system messages; all three strings start
 * null.
 */
package com.alleno.txutils.network.model;

/**
 * 系统消息用户
 */
public class SysUserResult {

    private String rongId;
    private String nickname;
    private String avatar;

    public String getRongId() {
        return rongId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
