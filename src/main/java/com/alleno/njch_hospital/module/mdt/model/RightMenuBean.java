/*
 * Describes a pop-up menu for the top-right corner of the title bar as a list of entries, each
 * with a title and an icon string, read through getters only.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 标题栏右上角弹出菜单
 */
public class RightMenuBean {
    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public static class MenusBean {
        private String title;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }
    }
}
