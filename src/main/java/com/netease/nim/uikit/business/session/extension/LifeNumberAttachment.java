package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 生活号消息：本端不显示其内容，数据原样保留
 */
public class LifeNumberAttachment extends CustomAttachment {

    private JSONObject data;

    public LifeNumberAttachment() {
        super(CustomAttachmentType.CUS_LIFE);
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
