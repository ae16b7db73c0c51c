/*
 * Keeps the parsed JSONObject in its own field and returns that same object from packData. The
 * sticker data therefore leaves exactly as it arrived, and stays null if nothing was parsed.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息：本端不显示其内容，数据原样保留
 */
public class StickerAttachment extends CustomAttachment {

    private JSONObject data;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
