/*
 * Carries the id of the mini program to launch and the page path to open first.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 打开小程序参数
 */
public class StartMicroAppParam {
    private String appId;
    private String indexPage;

    public String getAppId() {
        return appId;
    }

    public String getIndexPage() {
        return indexPage;
    }
}
