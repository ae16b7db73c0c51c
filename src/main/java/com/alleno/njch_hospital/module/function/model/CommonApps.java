/*
 * Holds an app id and its sort position, given together at construction.
 */
package com.alleno.njch_hospital.module.function.model;

/**
 * 常用功能model
 */

public class CommonApps {
    long app_id;
    long orders;

    public CommonApps(long app_id, long orders) {
        this.app_id = app_id;
        this.orders = orders;
    }
}
