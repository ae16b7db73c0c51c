/*
 * Converts dp to pixels by passing straight through to txutils' DisplayUtils, with no logic of its
 * own.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;

import com.alleno.txutils.util.DisplayUtils;

/**
 * 尺寸换算，转交 txutils 的 DisplayUtils。
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }
}
