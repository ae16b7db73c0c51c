/*
 * Holds a single check image URL string on top of BaseBean, read and written only through its
 * getter and setter.
 */
package com.alleno.njch_hospital.module.examine_check.model;

import com.alleno.njch_hospital.network.model.BaseBean;

/**
 * 描述：检查图片的link
 */
public class CheckImageUrl extends BaseBean {

    private String check_image_url;

    public String getCheck_image_url() {
        return check_image_url;
    }

    public void setCheck_image_url(String check_image_url) {
        this.check_image_url = check_image_url;
    }
}
