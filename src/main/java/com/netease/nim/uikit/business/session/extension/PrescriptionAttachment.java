/*
 * Attachment of the CUS_PRESCRIPTION type. It adds no fields and keeps its data the way the base
 * class stores it.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 处方信息消息：本端不显示其内容，数据原样保留
 */
public class PrescriptionAttachment extends CustomAttachment {

    public PrescriptionAttachment() {
        super(CustomAttachmentType.CUS_PRESCRIPTION);
    }
}
