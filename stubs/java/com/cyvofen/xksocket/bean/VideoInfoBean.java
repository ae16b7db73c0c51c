// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket.bean;

import com.google.gson.JsonObject;

/**
 * Room parameters sent from deviceToken to targetDeviceToken once a call is accepted.
 */
public class VideoInfoBean {
    private String appId;
    private String brand;
    private String deviceToken;
    private String targetDeviceToken;
    private JsonObject rtcInitParam;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public JsonObject getRtcInitParam() {
        return rtcInitParam;
    }

    public void setRtcInitParam(JsonObject rtcInitParam) {
        this.rtcInitParam = rtcInitParam;
    }
}
