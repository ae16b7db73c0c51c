package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 问卷卡片：extra 为问卷信息（标题、内容、图片、链接）的 JSON
 */
public class QuestionNaireAttachment extends CustomAttachment {

    private static final String KEY_EXTRA = "extra";

    private String extra;

    public QuestionNaireAttachment() {
        super(CustomAttachmentType.CUS_QUESTIONNAIRE);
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
}
