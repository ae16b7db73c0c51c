/*
 * Holds a lab report's detail: item name, time, barcode and a list of SubitemsBean, one per
 * measured result. ExamineDetailAdapter binds sub-items, showing subitem_name, unit, value,
 * range_info and report_flag, and uses result_flag to pick the colour. Both classes are
 * Serializable, so a whole report can be put into an Intent or Bundle, provided the list it holds
 * can be serialized too. Accessors only store and return values; strings start as null and flag
 * starts as false.
 */
package com.alleno.njch_hospital.module.examine_check.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：检验报告详情的子项描述信息
 */
public class Examine implements Serializable {

    private String item_name;

    private String time;

    private String barcode;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Null until set; setSubitems keeps the caller's list reference, so later changes to that list
     * show through getSubitems.
     */
    private List<SubitemsBean> subitems;


    public List<SubitemsBean> getSubitems() {
        return subitems;
    }

    public void setSubitems(List<SubitemsBean> subitems) {
        this.subitems = subitems;
    }

    /**
     * Static, so a sub-item can be created and serialized without an enclosing Examine instance.
     */
    public static class SubitemsBean implements Serializable{

        private String subitem_name;
        private String range_info;
        private String unit;
        private String report_flag;
        /**
         * A primitive, so it reads false when never set.
         */
        private boolean flag;
        /**
         * ExamineDetailAdapter shows this field in tv_report_value; report_value is stored but not
         * read there.
         */
        private String value;
        private String report_value;
        /**
         * Matched case-sensitively with equals, so "up" or "UP" fall through to the grey default
         * colour.
         */
        private String result_flag;//检验结果标记：Up/Down/Normal

        public String getReport_flag() {
            return report_flag;
        }

        public void setReport_flag(String report_flag) {
            this.report_flag = report_flag;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReport_value() {
            return report_value;
        }

        public void setReport_value(String report_value) {
            this.report_value = report_value;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getResult_flag() {
            return result_flag;
        }

        public void setResult_flag(String result_flag) {
            this.result_flag = result_flag;
        }

        public String getSubitem_name() {
            return subitem_name;
        }

        public void setSubitem_name(String subitem_name) {
            this.subitem_name = subitem_name;
        }

        public String getRange_info() {
            return range_info;
        }

        public void setRange_info(String range_info) {
            this.range_info = range_info;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
