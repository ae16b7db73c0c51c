package com.alleno.txutils.activity.impl;

/**
 * Activity 基类的三个步骤：onCreate 中先 setContentView(getViewByXml())，再 initView，最后 initData。
 */
public interface BaseAcitvityImpl {

    /**
     * 布局资源 id。
     */
    int getViewByXml();

    void initView();

    void initData();
}
