/*
 * Read-only holder for a questionnaire message's extra: title, content text, image URL and the
 * page URL, with getters only and no setters.
 */
package cn.rongcloud.contactcard.patient.model;

/**
 * 问卷消息 extra
 */
public class QuestionnaireExtraBean {

    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
