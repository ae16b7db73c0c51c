package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据只有 extra（一段 JSON 文字）的卡片
 */
public abstract class ExtraAttachment extends CustomAttachment {

    private static final String KEY_EXTRA = "extra";

    private String extra;

    ExtraAttachment(int type) {
        super(type);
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

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
