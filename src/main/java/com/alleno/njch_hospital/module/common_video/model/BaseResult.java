/*
 * Holds a code and a message string, both set once through the only constructor.
 */
package com.alleno.njch_hospital.module.common_video.model;

/**
 * 视频接口返回的基础结构：code与message
 */
public class BaseResult {
    private String code;
    private String message;

    public BaseResult(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
