package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 未知类型的自定义消息：数据原样保留
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private JSONObject data;

    public DefaultCustomAttachment() {
        super(0);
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
