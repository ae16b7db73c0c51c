/*
 * Read-only record of one pathology report: report number, time, reporting doctor, content text
 * and an integer print status. The time stays a string, so no date parsing happens in this class.
 */
package com.alleno.njch_hospital.module.examine_check.model;

/**
 * 病理报告列表项
 */
public class PathologicalReportBean {
    private String report_no;
    private String report_time;
    private String report_doctor_name;
    private String report_content;
    private int print_status;//1已打印

    public String getReport_no() {
        return report_no;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getReport_doctor_name() {
        return report_doctor_name;
    }

    public String getReport_content() {
        return report_content;
    }

    public int getPrint_status() {
        return print_status;
    }
}
