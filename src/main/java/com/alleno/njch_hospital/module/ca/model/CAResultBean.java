/*
 * Carries a status, a message and a stamp picture string; only getters exist, so the fields are
 * filled from outside this class.
 */
package com.alleno.njch_hospital.module.ca.model;

/**
 * CA SDK回调结果，status为"0"表示成功
 */
public class CAResultBean {
    private String status;
    private String message;
    private String stampPic;//签章图片

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getStampPic() {
        return stampPic;
    }
}
