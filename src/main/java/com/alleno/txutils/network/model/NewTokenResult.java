/*
 * Result of a token refresh: a new access token, a new refresh token and the refresh token's
 * lifetime. Only the two tokens have setters, so expires_in keeps the value it arrived with.
 */
package com.alleno.txutils.network.model;

/**
 * 刷新 token 的结果
 */
public class NewTokenResult {

    private String access_token;
    private String refresh_token;
    /**
     * refresh_token 有效期，单位秒
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * The value is in seconds, not milliseconds. Multiply by 1000 before adding it to
     * System.currentTimeMillis(); for example, 7200 becomes 7,200,000 ms.
     */
    public long getExpires_in() {
        return expires_in;
    }
}
