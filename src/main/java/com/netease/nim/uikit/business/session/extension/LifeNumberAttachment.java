/*
 * Attachment of the CUS_LIFE type. It adds no fields and keeps its data the way the base class
 * stores it.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 生活号消息：本端不显示其内容，数据原样保留
 */
public class LifeNumberAttachment extends CustomAttachment {

    public LifeNumberAttachment() {
        super(CustomAttachmentType.CUS_LIFE);
    }
}
