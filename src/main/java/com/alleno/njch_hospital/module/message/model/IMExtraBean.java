/*
 * Holds the display data for a system or official-account message: a title, icon, color and type,
 * a reference to a detail template, and the detail data as a Gson JsonElement. color can be set
 * but has no getter here.
 */
package com.alleno.njch_hospital.module.message.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * 系统/公众号消息的extra
 */
public class IMExtraBean {
    private String title;
    private String icon;
    private String color;
    private String type;
    private String tpl;//详情模板：http地址或assets下的文件
    private JsonElement extra;//详情页数据，toString()即为JSON

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public JsonElement getExtra() {
        return extra;
    }

    /**
     * The string is wrapped as a JsonPrimitive, not parsed, so toString() gives it back quoted and
     * escaped: for example, {"a":1} becomes "{\"a\":1}". A null argument clears the field.
     */
    public void setExtra(String extra) {
        this.extra = extra == null ? null : new JsonPrimitive(extra);
    }
}
