/*
 * Collects app and device details (app name, version code and name, device id, name and version,
 * and system) through setters only. With no getters, its values leave the object only through
 * reflection-based mapping such as Gson's. A setter that is never called leaves its field null,
 * and Gson omits null fields by default.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 应用及设备信息，转成JSON返回给H5
 */
public class VersionInfoParam {
    private String app_name;
    private String version_code;
    private String version_name;
    private String device_id;
    private String device_name;
    private String device_version;
    private String system;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
