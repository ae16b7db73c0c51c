/*
 * Immutable holder of a group name, set once by the constructor and read through getName.
 */
package com.alleno.njch_hospital.module.function.model;

/**
 * 功能菜单分组标题
 */
public class Category {
    private String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
