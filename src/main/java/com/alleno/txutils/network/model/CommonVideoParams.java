/*
 * Carries a single signature string for video login, read through getSign.
 */
package com.alleno.txutils.network.model;

/**
 * 视频通话登录签名
 */
public class CommonVideoParams {

    private String sign;

    public String getSign() {
        return sign;
    }
}
