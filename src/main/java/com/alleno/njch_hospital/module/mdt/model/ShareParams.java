/*
 * Describes content to share: plain text, a web link with its title, thumbnail and description,
 * and the target scene given as a string. The getters return each value as it was sent, with no
 * defaults, so any missing field reads as null.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 分享参数
 */
public class ShareParams {
    private String text;
    private String webUrl;
    private String title;
    private String thumbUrl;
    private String description;
    private String shareMedia;//WXSceneSession、WXSceneTimeline、WXSceneFavorite

    public String getText() {
        return text;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getShareMedia() {
        return shareMedia;
    }
}
