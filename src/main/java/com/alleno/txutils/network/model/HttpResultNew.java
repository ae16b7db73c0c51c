/*
 * Generic envelope for server replies, made of a code, a message and a typed payload.
 * ApiErrorOperator reads getCode to tell failures from successes. setCode and setData let callers
 * build or change an envelope by hand.
 */
package com.alleno.txutils.network.model;

import java.io.Serializable;

/**
 * 服务端统一返回结构：{"code":0,"message":"...","data":...}，code 为 0 表示成功
 * （可放进 Intent，data 也须可序列化）
 */
public class HttpResultNew<T> implements Serializable {

    private int code;
    private String message;
    /**
     * The type bound on T does not require Serializable, so writing the envelope fails at runtime
     * if the payload is not serializable.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
