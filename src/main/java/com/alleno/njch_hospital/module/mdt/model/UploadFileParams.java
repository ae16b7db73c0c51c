/*
 * Carries the local file paths to upload, the URL to send them to, and an authorization string.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 上传文件参数
 */
public class UploadFileParams {
    private List<String> filePaths;
    private String url;
    private String authorization;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthorization() {
        return authorization;
    }
}
