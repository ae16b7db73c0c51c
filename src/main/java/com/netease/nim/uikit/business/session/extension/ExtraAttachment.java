/*
 * Base for attachments whose data has a "content" string and an "extra" string; subclasses supply
 * only the type. parseData reads both keys. packData writes content only when it is non-null, but
 * always writes extra.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据为 extra（一段 JSON 文字）的卡片；名片和通话记录还带 content（文字）
 */
public abstract class ExtraAttachment extends CustomAttachment {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRA = "extra";

    private String content;
    private String extra;

    ExtraAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        extra = data.getString(KEY_EXTRA);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // content is left out when null, so an attachment with no content packs only extra.
        if (content != null) {
            data.put(KEY_CONTENT, content);
        }
        data.put(KEY_EXTRA, extra);
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Sets the raw stored value that packData writes. PatientAttachment decrypts on read, so a
     * value set there must already be ciphertext.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
