/*
 * Converts dp values to pixels and pins a Resources object's font scale to 1.0.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 尺寸换算与字体缩放。
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，四舍五入：density 为 2.0 时 16dp 得 32。
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 1.5dp at density 1.5
        // is 2.25, plus 0.5 gives 2.75, which casts to 2.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 把字体缩放固定为 1.0，让界面不随系统“字体大小”设置变化；返回传入的同一个 Resources。
     */
    public static Resources convertResources(Context context, Resources resources) {
        Configuration config = resources.getConfiguration();
        // updateConfiguration is skipped when the scale is already 1.0. The context parameter is
        // not read.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
}
