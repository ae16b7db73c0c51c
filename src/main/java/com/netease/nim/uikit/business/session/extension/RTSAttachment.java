package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 白板（实时会话）消息：本端不显示其内容，数据原样保留
 */
public class RTSAttachment extends CustomAttachment {

    private JSONObject data;

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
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
