package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 挂号单卡片：extra 为挂号信息（content 为挂号单 JSON，url 为详情链接）的 JSON
 */
public class RegisterAttachment extends CustomAttachment {

    private static final String KEY_EXTRA = "extra";

    private String extra;

    public RegisterAttachment() {
        super(CustomAttachmentType.CUS_REGISTER);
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

    public String getExtra() {
        return extra;
    }
}
