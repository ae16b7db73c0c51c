// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * A picked media file, known by its path.
 */
public abstract class BaseMedia implements Serializable {

    protected String mPath;

    public BaseMedia(String path) {
        this.mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
