/*
 * Describes an action sheet sent from the page: a title, the index of the option selected at the
 * start, and the options, each with a display text and a value.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 选择框/actionSheet参数
 */
public class ActionSheet {
    private String title;
    private int init;//默认选中项
    private List<OptionValue> options;

    public String getTitle() {
        return title;
    }

    public int getInit() {
        return init;
    }

    public List<OptionValue> getOptions() {
        return options;
    }

    /**
     * 选项，选中后整项转成JSON返回给H5
     */
    public static class OptionValue {
        /**
         * Only text has a getter; value has none and is reached only through JSON mapping of the
         * option.
         */
        private String text;
        private String value;

        public String getText() {
            return text;
        }
    }
}
