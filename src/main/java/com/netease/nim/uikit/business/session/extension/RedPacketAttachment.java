/*
 * Attachment of the RedPacket type. It adds no fields and keeps its data the way the base class
 * stores it.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 红包消息：本端不显示其内容，数据原样保留
 */
public class RedPacketAttachment extends CustomAttachment {

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }
}
