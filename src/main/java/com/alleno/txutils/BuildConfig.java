package com.alleno.txutils;

/**
 * 工具库的构建开关
 */
public final class BuildConfig {
    /**
     * 调试版：打开调试入口（中间页、H5 调试）
     */
    public static final boolean IS_DEBUG = false;
    /**
     * 会话里是否提供发送位置
     */
    public static final boolean IsCanLocation = true;
}
