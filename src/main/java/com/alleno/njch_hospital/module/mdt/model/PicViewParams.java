/*
 * Carries the image strings to browse, as an ArrayList, and the position to start at.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.ArrayList;

/**
 * 图片浏览参数
 */
public class PicViewParams {
    private ArrayList<String> images;
    private int init;//初始显示的图片下标

    public ArrayList<String> getImages() {
        return images;
    }

    public int getInit() {
        return init;
    }
}
