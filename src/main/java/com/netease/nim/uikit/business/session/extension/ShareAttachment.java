/*
 * Attachment whose data has four string keys: title, desc, imgUrl and link. parseData reads them
 * one-to-one into fields and packData writes all four back, so parsing then packing keeps exactly
 * those keys. The fields have getters only, so parsing is the only way they are set.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 分享卡片：标题、描述、图片，点击打开 link（H5 转发时由 JSON 直接转成本类）
 */
public class ShareAttachment extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_IMG_URL = "imgUrl";
    private static final String KEY_LINK = "link";

    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public ShareAttachment() {
        super(CustomAttachmentType.CUS_SHARE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys leave the matching fields null; parsing does not fail.
        title = data.getString(KEY_TITLE);
        desc = data.getString(KEY_DESC);
        imgUrl = data.getString(KEY_IMG_URL);
        link = data.getString(KEY_LINK);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_DESC, desc);
        data.put(KEY_IMG_URL, imgUrl);
        data.put(KEY_LINK, link);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
