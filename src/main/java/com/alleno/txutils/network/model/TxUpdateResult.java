/*
 * Read-only update information: display version name, numeric version, release notes, package URL
 * and a flag that forces the update.
 */
package com.alleno.txutils.network.model;

/**
 * 版本更新信息
 */
public class TxUpdateResult {

    private String client_id;
    /**
     * 版本名
     */
    private String version;
    /**
     * 版本号，与本机 versionCode 比较
     */
    private int version_i;
    private String description;
    /**
     * 安装包下载地址
     */
    private String url;
    private boolean force_update;

    public String getClient_id() {
        return client_id;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Because the version is numeric, "newer" is a plain greater-than: 42 against a local 41 means
     * an update exists. If the field is unset it is 0, which is never greater than a positive
     * local code.
     */
    public int getVersion_i() {
        return version_i;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce_update() {
        return force_update;
    }
}
