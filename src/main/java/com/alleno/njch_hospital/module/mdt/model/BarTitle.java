/*
 * Holds the title string sent from the page, read through its only getter.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 页面标题
 */
public class BarTitle {
    private String title;

    public String getTitle() {
        return title;
    }
}
