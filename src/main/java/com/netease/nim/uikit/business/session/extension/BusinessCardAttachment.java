package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 医生名片：extra 为医生信息的 JSON，content 为名片文字（无 extra 时显示）
 */
public class BusinessCardAttachment extends CustomAttachment {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRA = "extra";

    private String content;
    private String extra;

    public BusinessCardAttachment() {
        super(CustomAttachmentType.CUS_BUSINESS_CARD);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        extra = data.getString(KEY_EXTRA);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        data.put(KEY_EXTRA, extra);
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
