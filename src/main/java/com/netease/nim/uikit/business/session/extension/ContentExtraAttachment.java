package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据为 content（文字）和 extra（JSON 文字）的卡片
 */
public abstract class ContentExtraAttachment extends ExtraAttachment {

    private static final String KEY_CONTENT = "content";

    private String content;

    ContentExtraAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = super.packData();
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getContent() {
        return content;
    }
}
