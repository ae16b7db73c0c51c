/*
 * Serializable bean for one home section, filled by JSON parsing into fields named after the
 * server keys. biz_type and router_android have getters only, so they get values only from parsed
 * data. currentTabPos is local state, set later through a chaining setter.
 */
package com.netease.nim.uikit.business.model;

import java.io.Serializable;

/**
 * 首页顶部的一个分类（section）：GET section / section/all 的一项。
 * currentTabPos 是本地状态：该分类在首页 tab 中的位置，切换 tab 时设置。
 */
public class SectionBean implements Serializable {

    private String id;
    private String name;
    private String alias;
    /**
     * 业务类型：internet 互联网医院，chronic 慢病，其它为普通
     */
    private String biz_type;
    /**
     * 以 http 开头时首页用 H5 打开，否则用原生页面
     */
    private String router_android;
    /**
     * Stays 0 until set. It is not transient, so it is kept when the bean is serialised.
     */
    private int currentTabPos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getRouter_android() {
        return router_android;
    }

    public int getCurrentTabPos() {
        return currentTabPos;
    }

    /**
     * Returns this, so the call can be chained onto a freshly parsed bean.
     */
    public SectionBean setCurrentTabPos(int currentTabPos) {
        this.currentTabPos = currentTabPos;
        return this;
    }
}
