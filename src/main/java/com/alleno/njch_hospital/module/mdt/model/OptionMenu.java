/*
 * Describes one title-bar button by its text, an icon and a type string; with no setters, all
 * three are filled from JSON.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 标题栏右侧功能键
 */
public class OptionMenu {
    private String text;
    private String icon;
    private String type;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
