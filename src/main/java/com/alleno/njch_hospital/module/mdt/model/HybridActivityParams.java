/*
 * Carries what is needed to open a web page: its URL and title, whether a title bar and back icon
 * show, and extra options for closing the current window and showing a loading indicator. The
 * chainable setters return this, so native code can build an instance in one expression. Because
 * the outer class is Serializable, the nested Params class must be too, or serializing a filled
 * instance fails.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.io.Serializable;

/**
 * 打开H5页面的参数，由JS的pushWindow传入或原生构造，经Intent/Bundle传给MDTWebActivity/HybridWebFragment
 */
public class HybridActivityParams implements Serializable {

    private String url;
    private String title;
    /**
     * Both flags start as true, so a page shows its title bar and back icon unless it is told
     * otherwise.
     */
    private boolean hasTitleBar = true;
    private boolean hasBackIcon = true;
    private Params params;

    public String getUrl() {
        return url;
    }

    public HybridActivityParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasTitleBar() {
        return hasTitleBar;
    }

    public HybridActivityParams setHasTitleBar(boolean hasTitleBar) {
        this.hasTitleBar = hasTitleBar;
        return this;
    }

    public boolean isHasBackIcon() {
        return hasBackIcon;
    }

    public HybridActivityParams setHasBackIcon(boolean hasBackIcon) {
        this.hasBackIcon = hasBackIcon;
        return this;
    }

    public Params getParams() {
        return params;
    }

    /**
     * 页面附加参数
     */
    public static class Params implements Serializable {
        private boolean closeCurrentWindow;//打开新页面后关闭当前页面
        private boolean showLoading;//加载时显示loading

        public boolean isCloseCurrentWindow() {
            return closeCurrentWindow;
        }

        public boolean isShowLoading() {
            return showLoading;
        }
    }
}
