/*
 * Holds a single url string, read through its getter and not set here.
 */
package com.alleno.njch_hospital.module.examine_check.model;

/**
 * 检查影像的网页地址
 */
public class CheckImageNewUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
