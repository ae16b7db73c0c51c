/*
 * Pairs a section title with its list of `FuncItem` entries. Setters return `this`, so a category
 * can be built in one chained expression.
 */
package com.alleno.njch_hospital.module.function.model;

import java.util.List;

public class FuncCategory {
    String title;
    List<FuncItem> function_list;

    public String getTitle() {
        return title;
    }

    public FuncCategory setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<FuncItem> getFunction_list() {
        return function_list;
    }

    public FuncCategory setFunction_list(List<FuncItem> function_list) {
        this.function_list = function_list;
        return this;
    }

}
