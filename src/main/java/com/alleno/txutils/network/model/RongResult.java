/*
 * Read-only IM credentials: one token on its own, plus an account id with a second token of its
 * own.
 */
package com.alleno.txutils.network.model;

/**
 * IM token：融云token，云信账号与token
 */
public class RongResult {

    private String token;
    private String accid;
    private String nim_token;

    public String getToken() {
        return token;
    }

    public String getAccid() {
        return accid;
    }

    public String getNim_token() {
        return nim_token;
    }
}
