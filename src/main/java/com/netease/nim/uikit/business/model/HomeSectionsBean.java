/*
 * Plain holder for a list of SectionBean, the form in which the home section list is serialised.
 * The list is null until it is set.
 */
package com.netease.nim.uikit.business.model;

import java.util.List;

/**
 * 首页分类列表的本地缓存（SP "home_tab_list" 中保存的 JSON）
 */
public class HomeSectionsBean {

    private List<SectionBean> sectionBeans;

    public List<SectionBean> getSectionBeans() {
        return sectionBeans;
    }

    public void setSectionBeans(List<SectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }
}
