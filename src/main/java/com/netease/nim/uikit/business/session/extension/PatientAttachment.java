/*
 * CUS_PATIENT attachment whose stored extra is ciphertext. getExtra returns it passed through
 * AESCryptUtils.decrypt, while packData still writes the stored ciphertext.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alleno.txutils.util.AESCryptUtils;

/**
 * 患者卡片：extra 为患者列表（PatientMsgItem 数组）的 JSON，发送前已加密
 */
public class PatientAttachment extends ExtraAttachment {

    public PatientAttachment() {
        super(CustomAttachmentType.CUS_PATIENT);
    }

    /** 患者列表的 JSON（解密后；消息里带的是密文） */
    @Override
    public String getExtra() {
        return AESCryptUtils.decrypt(super.getExtra());
    }
}
