/*
 * Holds one IM user's id, nickname and avatar as plain mutable fields. The three-argument
 * constructor is the only one, so code that creates an instance must supply all three values,
 * though any may be null and the setters can change them later.
 */
package com.alleno.njch_hospital.module.message.model;

/**
 * 本地缓存的IM用户（系统用户），以IM账号为主键
 */
public class IMUser {
    private String userId;
    private String nickname;
    private String avatar;

    public IMUser(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
