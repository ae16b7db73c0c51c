/*
 * Wraps a list of title-bar buttons so that several can be sent in one object.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 标题栏右侧多个功能键
 */
public class OptionMenuList {
    private List<OptionMenu> optionMenuList;

    public List<OptionMenu> getOptionMenuList() {
        return optionMenuList;
    }
}
