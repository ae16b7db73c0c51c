/*
 * Notification attachment whose data carries seven string keys. parseData copies each key into a
 * field and packData writes all seven back. The data's own "type" key is held in typeX, because
 * the inherited type field holds the attachment type CUS_SYSTEM. The base class's toJson adds the
 * attachment type outside the data, so the two never clash.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统通知/提醒：标题、简介、图标、颜色、通知类型，tpl 为详情页地址，extra 为附加数据（审批类通知带审批类型与 id）
 */
public class SystemNotifyAttachment extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_INTRO = "intro";
    private static final String KEY_ICON = "icon";
    private static final String KEY_COLOR = "color";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TPL = "tpl";
    private static final String KEY_EXTRA = "extra";

    private String title;
    private String intro;
    private String icon;
    private String color;
    /**
     * 数据中的 "type"（通知类型），与附件类型 type 区分
     */
    private String typeX;
    private String tpl;
    private String extra;

    public SystemNotifyAttachment() {
        super(CustomAttachmentType.CUS_SYSTEM);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString(KEY_TITLE);
        intro = data.getString(KEY_INTRO);
        icon = data.getString(KEY_ICON);
        color = data.getString(KEY_COLOR);
        // Reading into typeX leaves the inherited type untouched, so toJson still packs
        // CUS_SYSTEM.
        typeX = data.getString(KEY_TYPE);
        tpl = data.getString(KEY_TPL);
        // extra is kept as a string and handed out unparsed by getExtra; readers decode it
        // themselves.
        extra = data.getString(KEY_EXTRA);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_INTRO, intro);
        data.put(KEY_ICON, icon);
        data.put(KEY_COLOR, color);
        data.put(KEY_TYPE, typeX);
        data.put(KEY_TPL, tpl);
        data.put(KEY_EXTRA, extra);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getTypeX() {
        return typeX;
    }

    public String getTpl() {
        return tpl;
    }

    public String getExtra() {
        return extra;
    }
}
