/*
 * Attachment that receives its JSON through the constructor, which passes it to fromJson. A null
 * argument leaves data null. packData returns whatever object was stored, so the data is sent on
 * as received.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 阅后即焚消息：解析时由构造方法接收数据；本端不显示其内容，数据原样保留
 */
public class SnapChatAttachment extends CustomAttachment {

    private JSONObject data;

    public SnapChatAttachment(JSONObject data) {
        super(CustomAttachmentType.SnapChat);
        fromJson(data);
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
