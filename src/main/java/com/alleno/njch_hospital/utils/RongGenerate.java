package com.alleno.njch_hospital.utils;

/**
 * 默认头像与默认群头像；实现就是 ToolGenerate 的同名方法（须先调用 ToolGenerate.init）。
 */
public class RongGenerate {

    private RongGenerate() {
    }

    /**
     * @param sex 0-女性，其他-男性
     * @return 头像图片的 file:// 地址
     */
    public static String generateDefaultAvatar(String userId, int sex) {
        return ToolGenerate.generateDefaultAvatar(userId, sex);
    }

    public static String getDefaultGroupUrl() {
        return ToolGenerate.getDefaultGroupUrl();
    }
}
