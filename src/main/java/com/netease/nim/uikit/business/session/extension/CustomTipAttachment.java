/*
 * Tip attachment whose data holds one string under "text". parseData reads it and packData writes
 * it back, so a round trip keeps only that key.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 会话中间的灰色小提示
 */
public class CustomTipAttachment extends CustomAttachment {

    private static final String KEY_TEXT = "text";

    private String text;

    public CustomTipAttachment() {
        super(CustomAttachmentType.CUS_TIP);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "text" key leaves text null.
        text = data.getString(KEY_TEXT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TEXT, text);
        return data;
    }

    public String getText() {
        return text;
    }
}
