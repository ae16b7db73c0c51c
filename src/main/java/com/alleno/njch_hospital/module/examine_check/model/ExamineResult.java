/*
 * Pairs a test name with its execution date, both as strings and readable only through getters.
 */
package com.alleno.njch_hospital.module.examine_check.model;

/**
 * 检验结果列表项
 */
public class ExamineResult {
    private String execute_date;
    private String name;

    public String getExecute_date() {
        return execute_date;
    }

    public String getName() {
        return name;
    }
}
