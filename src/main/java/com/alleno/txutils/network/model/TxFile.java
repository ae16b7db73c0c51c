/*
 * Upload reply that holds only the file's URL, read through getUrl.
 */
package com.alleno.txutils.network.model;

/**
 * 文件上传结果：文件的访问地址
 */
public class TxFile {

    private String url;

    public String getUrl() {
        return url;
    }
}
