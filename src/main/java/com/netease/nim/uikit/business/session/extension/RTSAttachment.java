/*
 * Attachment of the RTS type. It adds no fields and keeps its data the way the base class stores
 * it.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 白板（实时会话）消息：本端不显示其内容，数据原样保留
 */
public class RTSAttachment extends CustomAttachment {

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
    }
}
