// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket.bean;

/**
 * Invitation to a video call, from deviceToken (the caller) to targetDeviceToken.
 */
public class VideoCallRequest {
    private String appId;
    private String brand;
    private String deviceToken;
    private String targetDeviceToken;
    private String message;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getTargetDeviceToken() {
        return targetDeviceToken;
    }

    public void setTargetDeviceToken(String targetDeviceToken) {
        this.targetDeviceToken = targetDeviceToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
