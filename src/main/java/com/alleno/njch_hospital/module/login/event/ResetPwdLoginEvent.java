/*
 * Carries an account, a password and an auto-login flag as one value object whose fields are
 * public and also have accessors. The one-argument constructor sets only the password, leaving
 * account null and autoLogin false.
 */
package com.alleno.njch_hospital.module.login.event;

public class ResetPwdLoginEvent {
    public String account;

    public String pwd;


    public boolean autoLogin;

    public ResetPwdLoginEvent() {
    }

    public ResetPwdLoginEvent(String pwd) {
        this.pwd = pwd;
    }

    public ResetPwdLoginEvent(String account, String pwd, boolean autoLogin) {
        this.account = account;
        this.pwd = pwd;
        this.autoLogin = autoLogin;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Returns this so setPwd and setAutoLogin can be chained, while setAccount returns nothing.
     */
    public ResetPwdLoginEvent setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public ResetPwdLoginEvent setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }
}
