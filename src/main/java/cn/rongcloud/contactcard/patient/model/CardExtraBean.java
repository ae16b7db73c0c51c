/*
 * Read-only holder, with no setters, for a card message's extra: the card's JSON content and the
 * URL of the page it opens.
 */
package cn.rongcloud.contactcard.patient.model;

/**
 * 卡片消息 extra：content 为卡片内容（JSON），url 为点击打开的页面
 */
public class CardExtraBean {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
