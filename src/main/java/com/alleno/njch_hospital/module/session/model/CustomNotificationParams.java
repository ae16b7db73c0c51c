/*
 * Carries the payload of a custom notification: an int id plus a nested Param with a status code,
 * a sender-info JSON object and an RTC init JSON object. getCus_extra creates the Param the first
 * time it is needed, so callers can fill fields on it without a null check. The int constants are
 * plain values that this class itself never reads.
 */
package com.alleno.njch_hospital.module.session.model;

import com.google.gson.JsonObject;

/**
 * 说明 自定义通知的参数
 */
public class CustomNotificationParams {

    public static final int CN_ID_AV = 1000; // id
    public static final int TYPE_CV_ACCEPT = 1001;  // 接诊
    public static final int TYPE_CV_REFUSE = 1002;  // 拒绝
    public static final int TYPE_CV_CANCEL = 1003;  // 取消
    public static final int TYPE_CV_REQUEST = 1004; // 请求
    public static final int TYPE_CV_HANGUP = 1005; // 挂断

    private int id;
    private Param cus_extra;

    public CustomNotificationParams(int id) {
        this.id = id;
    }

    /**
     * Creates an empty Param on the first call and returns that same object afterwards. If
     * setCus_extra stores null, the next call here replaces it with a fresh empty Param.
     */
    public Param getCus_extra() {
        if (cus_extra == null) {
            cus_extra = new Param();
        }
        return cus_extra;
    }

    public void setCus_extra(Param cus_extra) {
        this.cus_extra = cus_extra;
    }

    /**
     * A non-static inner class, so every Param belongs to an enclosing CustomNotificationParams
     * instance; getCus_extra builds it through this.
     */
    public class Param {

        private int cv_status; // 自定义类型
        private JsonObject cv_sender_info;
        private JsonObject rtcInitParam;

        public int getCv_status() {
            return cv_status;
        }

        public void setCv_status(int cv_status) {
            this.cv_status = cv_status;
        }

        public JsonObject getCv_sender_info() {
            return cv_sender_info;
        }

        public void setCv_sender_info(JsonObject cv_sender_info) {
            this.cv_sender_info = cv_sender_info;
        }

        public JsonObject getRtcInitParam() {
            return rtcInitParam;
        }

        public void setRtcInitParam(JsonObject rtcInitParam) {
            this.rtcInitParam = rtcInitParam;
        }
    }

}
