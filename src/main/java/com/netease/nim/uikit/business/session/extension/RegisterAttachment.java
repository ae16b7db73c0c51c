package com.netease.nim.uikit.business.session.extension;

/**
 * 挂号单卡片：extra 为挂号信息（content 为挂号单 JSON，url 为详情链接）的 JSON
 */
public class RegisterAttachment extends ExtraAttachment {

    public RegisterAttachment() {
        super(CustomAttachmentType.CUS_REGISTER);
    }
}
