package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 音视频通话记录：extra（或 content）为通话信息 CusAvChatInfo 的 JSON
 */
public class CusAVAttachment extends CustomAttachment {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRA = "extra";

    private String content;
    private String extra;

    public CusAVAttachment() {
        super(CustomAttachmentType.CUS_AV);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        extra = data.getString(KEY_EXTRA);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        data.put(KEY_EXTRA, extra);
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
