/*
 * Exception carrying a server result code and message. The code stays -1 when only a message is
 * given. The HttpResultNew form copies the wrapper's code and message, and detailMessage always
 * holds the same text as getMessage.
 */
package com.alleno.txutils.network.exception;

import com.alleno.txutils.network.model.HttpResultNew;

/**
 * 请求异常：携带服务端返回的 code 和 message，没有 code 时为 -1
 */
public class TxException extends Exception {

    private int resultCode = -1;
    private String detailMessage;

    public TxException(String detailMessage) {
        super(detailMessage);
        this.detailMessage = detailMessage;
    }

    public TxException(int resultCode, String detailMessage) {
        // Delegating first sets the message on both the superclass and detailMessage, then the
        // given code replaces -1.
        this(detailMessage);
        this.resultCode = resultCode;
    }

    public TxException(HttpResultNew result) {
        this(result.getCode(), result.getMessage());
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
