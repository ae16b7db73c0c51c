/*
 * Holds the whole function menu: a flat list of common apps and a list of named groups, each with
 * its own apps. Setters return `this` so both lists can be set in one chain.
 */
package com.alleno.njch_hospital.module.function.model;

import java.util.List;

public class FuncMenuBean {

    List<FuncItem> common_apps;
    List<FuncMenu> app_groups;

    public List<FuncItem> getCommon_apps() {
        return common_apps;
    }

    public FuncMenuBean setCommon_apps(List<FuncItem> common_apps) {
        this.common_apps = common_apps;
        return this;
    }

    public List<FuncMenu> getApp_groups() {
        return app_groups;
    }

    public FuncMenuBean setApp_groups(List<FuncMenu> app_groups) {
        this.app_groups = app_groups;
        return this;
    }

    /**
     * One named group: `group_name` paired with the `FuncItem` entries shown under it.
     */
    public static class FuncMenu {
        String group_name;
        List<FuncItem> apps;

        public String getGroup_name() {
            return group_name;
        }

        public FuncMenu setGroup_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public List<FuncItem> getApps() {
            return apps;
        }

        public FuncMenu setApps(List<FuncItem> apps) {
            this.apps = apps;
            return this;
        }
    }
}
