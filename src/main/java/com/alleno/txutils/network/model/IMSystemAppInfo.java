/*
 * Menu tree for the IM system app: a list of top-level MenuList entries, each with a name, an
 * optional router and child entries. The nesting ends at ChildBean, which has only a name and a
 * router and no children of its own.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * IM 系统应用信息
 */
public class IMSystemAppInfo {

    private List<MenuList> menus;

    public List<MenuList> getMenus() {
        return menus;
    }

    /**
     * 底部菜单：有 router 时直接打开，否则展开子菜单
     */
    public static class MenuList {

        private String name;
        private String router;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public String getRouter() {
            return router;
        }

        /**
         * This is null unless it was filled, since the field has no initializer. Check it before
         * walking the child entries.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {

            private String name;
            private String router;

            public String getName() {
                return name;
            }

            public String getRouter() {
                return router;
            }
        }
    }
}
