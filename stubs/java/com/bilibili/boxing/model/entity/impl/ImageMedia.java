// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * A picked image file.
 */
public class ImageMedia extends BaseMedia {

    public ImageMedia(String path) {
        super(path);
    }
}
