/*
 * Write-only request body for a device bind: callers fill it through setters, and nothing here
 * reads the values back. If their setters are not called, user_id stays 0 and is_notify stays
 * false.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 设备绑定申请参数
 */
public class BindDeviceParams {

    private long user_id;
    private String device_id;
    private String device_name;
    private String device_version;
    /**
     * 是否推送通知到已绑定的手机
     */
    private boolean is_notify;
    /**
     * 同时解绑的设备
     */
    private List<String> unbinding_device_ids;

    public void setUser_id(long user_id) {
        this.user_id = user_id;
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

    public void setIs_notify(boolean is_notify) {
        this.is_notify = is_notify;
    }

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list show through.
     */
    public void setUnbinding_device_ids(List<String> unbinding_device_ids) {
        this.unbinding_device_ids = unbinding_device_ids;
    }
}
