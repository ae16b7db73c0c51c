/*
 * Describes an input dialog: a title, placeholder text and an optional length limit. The limit is
 * a nullable Integer, so a missing value stays distinct from zero.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 输入弹框参数
 */
public class DialogInputParams {
    private String title;
    private String placeHolder;
    private Integer maxLength;//为空时不限制

    public String getTitle() {
        return title;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public Integer getMaxLength() {
        return maxLength;
    }
}
