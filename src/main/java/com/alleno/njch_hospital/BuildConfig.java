package com.alleno.njch_hospital;

/**
 * 应用的构建开关
 */
public final class BuildConfig {
    /**
     * 调试版：CA 用联调环境，否则用正式环境
     */
    public static final boolean isDebugMode = false;
    /**
     * H5 页面是否使用缓存
     */
    public static final boolean IS_WEB_LOAD_CACHE = true;
}
