/*
 * Static holder for one conversation title; the setter overwrites the single shared value, and
 * there is no getter here.
 */
package com.alleno.txutils.provider;

/**
 * 打开会话前记下的会话标题（单聊为“姓名 科室”）
 */
public class IMDataCache {

    private static String title;

    public static void setTitle(String title) {
        IMDataCache.title = title;
    }
}
