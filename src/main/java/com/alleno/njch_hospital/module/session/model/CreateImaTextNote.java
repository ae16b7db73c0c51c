/*
 * Two string lists, one for text contents and one for images, settable only; the class has no
 * getters and no logic.
 */
package com.alleno.njch_hospital.module.session.model;

import java.util.List;

/**
 * 选中的聊天图文，转成JSON供H5创建备注
 */
public class CreateImaTextNote {
    private List<String> contents;
    private List<String> images;

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
