/*
 * A bound device shown as a row that can be picked for unbinding. The id and name come from
 * outside, while checked is local list state that starts false and changes through setChecked.
 */
package com.alleno.txutils.network.model;

/**
 * 已绑定的设备（绑定新设备时可选择解绑的设备）
 */
public class BindDeviceBean {

    private String device_id;
    private String device_name;
    /**
     * 列表中是否勾选（本地状态）
     */
    private boolean checked;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    /**
     * The name can be changed locally, but the id has no setter and stays fixed.
     */
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
