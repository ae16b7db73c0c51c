package com.netease.nim.uikit.business.session.extension;

/**
 * 音视频通话记录：extra（或 content）为通话信息 CusAvChatInfo 的 JSON
 */
public class CusAVAttachment extends ExtraAttachment {

    public CusAVAttachment() {
        super(CustomAttachmentType.CUS_AV);
    }
}
