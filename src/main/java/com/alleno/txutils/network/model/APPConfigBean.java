/*
 * Holds one item configured on the server for a page: its kind, the Android page it targets,
 * whether it is switched on and whether it repeats. The dialog text sits in the nested InfoBean.
 * All members are read-only getters, and nothing here checks the values or gives them defaults.
 */
package com.alleno.txutils.network.model;

/**
 * 后台配置的应用业务项（如某页面的提示弹窗）
 */
public class APPConfigBean {

    /**
     * dialog / action
     */
    private String type;
    /**
     * 生效的 Android 页面
     */
    private String page_android;
    /**
     * 1 为启用
     */
    private int enabled;
    /**
     * true 每次都弹，false 只弹一次
     */
    private boolean is_persistent;
    private InfoBean info;

    public String getType() {
        return type;
    }

    public String getPage_android() {
        return page_android;
    }

    /**
     * This is a raw int, not a boolean, so callers compare it with 1 themselves. Any other value,
     * including the int default 0, means off.
     */
    public int getEnabled() {
        return enabled;
    }

    public boolean isIs_persistent() {
        return is_persistent;
    }

    /**
     * This is null unless something fills it, because the field has no initializer. Check it
     * before reading the dialog texts.
     */
    public InfoBean getInfo() {
        return info;
    }

    /**
     * 弹窗内容
     */
    public static class InfoBean {

        private String title;
        private String content;
        private String negative_text;
        private String positive_text;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNegative_text() {
            return negative_text;
        }

        public String getPositive_text() {
            return positive_text;
        }
    }
}
