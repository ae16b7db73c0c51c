// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket.bean;

import java.util.List;

/**
 * Asks which of the given devices are online.
 */
public class OnlineStatusRequest {
    private String appId;
    private List<DeviceBean> deviceArray;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<DeviceBean> getDeviceArray() {
        return deviceArray;
    }

    public void setDeviceArray(List<DeviceBean> deviceArray) {
        this.deviceArray = deviceArray;
    }
}
