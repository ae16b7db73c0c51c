/*
 * Carries how many pictures to pick and the allowed sources, given as a list of source names.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 选择图片参数
 */
public class PhotoParams {
    private int count;
    private List<String> sourceType;//album、camera

    public int getCount() {
        return count;
    }

    public List<String> getSourceType() {
        return sourceType;
    }
}
