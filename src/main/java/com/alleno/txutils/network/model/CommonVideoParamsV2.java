/*
 * Read-only list of parameter strings, one per participant; getParam returns the stored list
 * itself.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 视频通话参数：每个参与者一条 JSON 字符串，第 0 条是发起者
 */
public class CommonVideoParamsV2 {

    private List<String> param;

    public List<String> getParam() {
        return param;
    }
}
