/*
 * Read-only record of one device bound to the account: id, model, OS version and two timestamps,
 * all kept as Strings. Because every field is a String, the whole object can go through Java
 * serialization, for example as an Android Intent extra.
 */
package com.alleno.txutils.network.model;

import java.io.Serializable;

/**
 * 账号绑定的设备
 */
public class DeviceInfo implements Serializable {

    private String device_id;
    /**
     * 设备型号
     */
    private String device_name;
    /**
     * 操作系统版本
     */
    private String device_version;
    /**
     * Both timestamps stay as raw strings; no date parsing or format is applied here.
     */
    private String create_time;
    private String update_time;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_version() {
        return device_version;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
