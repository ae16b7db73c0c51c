/*
 * Fallback attachment with type 0. It relies on the base class to keep its data as received.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 未知类型的自定义消息：数据原样保留
 */
public class DefaultCustomAttachment extends CustomAttachment {

    public DefaultCustomAttachment() {
        super(0);
    }
}
