// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket.bean;

/**
 * Answer to an OnlineStatusRequest: code "0" and the asked devices with their status, as a JSON
 * array string.
 */
public class OnlineStatusResponse {
    private String code;
    private String deviceArray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceArray() {
        return deviceArray;
    }

    public void setDeviceArray(String deviceArray) {
        this.deviceArray = deviceArray;
    }
}
