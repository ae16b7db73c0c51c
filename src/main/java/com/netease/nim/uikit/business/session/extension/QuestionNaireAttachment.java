/*
 * Attachment of the CUS_QUESTIONNAIRE type. It uses the content and extra handling of
 * ExtraAttachment unchanged.
 */
package com.netease.nim.uikit.business.session.extension;

/**
 * 问卷卡片：extra 为问卷信息（标题、内容、图片、链接）的 JSON
 */
public class QuestionNaireAttachment extends ExtraAttachment {

    public QuestionNaireAttachment() {
        super(CustomAttachmentType.CUS_QUESTIONNAIRE);
    }
}
