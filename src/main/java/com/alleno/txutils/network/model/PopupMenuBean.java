/*
 * The outer class only groups types. Its nested MenusBean is a name-and-router pair set through
 * the constructor, and it has no setters to change either value later.
 */
package com.alleno.txutils.network.model;

/**
 * 弹出菜单
 */
public class PopupMenuBean {

    /**
     * 菜单项：名称和点击后打开的地址
     */
    public static class MenusBean {

        private String name;
        private String router;

        /**
         * Neither argument is checked, so a null name or router is stored as it is.
         */
        public MenusBean(String name, String router) {
            this.name = name;
            this.router = router;
        }

        public String getName() {
            return name;
        }

        public String getRouter() {
            return router;
        }
    }
}
