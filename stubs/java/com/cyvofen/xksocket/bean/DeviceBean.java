// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket.bean;

/**
 * One device on the video socket: its app, client type, token, login sign and, in online-status
 * answers, its status ("0" = online).
 */
public class DeviceBean {

    public enum ClientType {
        ANDROID(1);

        private final int value;

        ClientType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String appId;
    private int clientType;
    private String deviceToken;
    private String sign;
    private String status;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
