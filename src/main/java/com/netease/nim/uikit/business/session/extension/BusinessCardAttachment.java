package com.netease.nim.uikit.business.session.extension;

/**
 * 医生名片：extra 为医生信息的 JSON，content 为名片文字（无 extra 时显示）
 */
public class BusinessCardAttachment extends ExtraAttachment {

    public BusinessCardAttachment() {
        super(CustomAttachmentType.CUS_BUSINESS_CARD);
    }
}
