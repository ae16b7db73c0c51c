/*
 * Screen width from display metrics, and a window-wide alpha setter used to dim the activity
 * behind a popup.
 */
package com.alleno.njch_hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕尺寸与窗口透明度。
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度，像素。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 整个窗口的透明度（弹窗时变暗用），1 为不透明。
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes must be set back for the change to apply; pass 1 to undo the dimming.
        activity.getWindow().setAttributes(lp);
    }
}
