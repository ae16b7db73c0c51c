/*
 * Holds one string field that is filled only from JSON, since the class has no setter.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 打开原生页面参数
 */
public class RouterParam {
    private String routes_url;//原生页面路由

    public String getRoutes_url() {
        return routes_url;
    }
}
