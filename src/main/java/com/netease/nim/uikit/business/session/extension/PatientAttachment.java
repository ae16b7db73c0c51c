package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alleno.txutils.util.AESCryptUtils;

/**
 * 患者卡片：extra 为患者列表（PatientMsgItem 数组）的 JSON，发送前已加密
 */
public class PatientAttachment extends CustomAttachment {

    private static final String KEY_EXTRA = "extra";

    private String extra;

    public PatientAttachment() {
        super(CustomAttachmentType.CUS_PATIENT);
    }

    @Override
    protected void parseData(JSONObject data) {
        extra = data.getString(KEY_EXTRA);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_EXTRA, extra);
        return data;
    }

    /** 患者列表的 JSON（解密后；消息里带的是密文） */
    public String getExtra() {
        return AESCryptUtils.decrypt(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
