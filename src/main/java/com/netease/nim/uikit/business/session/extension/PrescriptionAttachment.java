package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 处方信息消息：本端不显示其内容，数据原样保留
 */
public class PrescriptionAttachment extends CustomAttachment {

    private JSONObject data;

    public PrescriptionAttachment() {
        super(CustomAttachmentType.CUS_PRESCRIPTION);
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
