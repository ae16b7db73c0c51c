/*
 * Holds an app's name, icon, intro text and home URL, all read-only; being Serializable lets it
 * travel in Intent extras or a Bundle.
 */
package com.alleno.njch_hospital.module.function.model;

import java.io.Serializable;

/**
 * 应用（公众号）信息
 */
public class FuncInforBean implements Serializable {
    private String name;
    private String icon;
    private String intro;
    private String home_url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public String getHome_url() {
        return home_url;
    }
}
