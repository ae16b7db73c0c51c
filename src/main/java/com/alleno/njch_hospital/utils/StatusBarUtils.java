/*
 * Makes the status bar transparent with content drawn under it, then pads the title view down by
 * the status bar height so the title's background fills the bar. The id form of setStatusBar only
 * looks the view up and calls the view form, which does the window flags and padding.
 * getStatusBarHeight reads the system dimen, and setStatusBarColor sets a solid bar color on
 * Android 5.0 and up.
 */
package com.alleno.njch_hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容画到状态栏下面，由标题栏垫出状态栏的高度，标题栏的背景就成了状态栏的颜色。
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 按 id 找到标题栏后调用 setStatusBar(Activity, View)；id 为 0 或找不到时不做任何事。
     */
    public static void setStatusBar(Activity activity, int titleViewId) {
        if (activity == null || titleViewId == 0) {
            return;
        }
        setStatusBar(activity, activity.findViewById(titleViewId));
    }

    /**
     * 状态栏变透明并让内容延伸到它下面，同时给 titleView 加上状态栏高度的顶部内边距
     * （高度为固定值时一并加高），所以对同一个 titleView 只应调用一次。titleView 为 null 时不做任何事。
     * Android 4.4 以下不支持，保持原样。
     */
    public static void setStatusBar(Activity activity, View titleView) {
        if (activity == null || titleView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        // From 5.0 the translucent flag is replaced by a layout that extends under the bar plus a
        // transparent bar color; on 4.4 the translucent flag alone lets content run under a
        // translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Existing visibility flags are kept by OR-ing; LAYOUT_STABLE keeps the insets fixed
            // when the bar's visibility changes.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        // Only a fixed height grows; wrap_content and match_parent are negative and grow with the
        // padding. E.g. a 144 px bar with a 72 px status bar becomes 216 px tall, leaving 144 px
        // for its content.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleView.setLayoutParams(params);
        }
        // The status bar height is added to the existing top padding, so a second call doubles the
        // offset.
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    /**
     * 状态栏颜色（颜色值，0 为全透明）。Android 5.0 起有效。
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bar color has no effect while the translucent flag is set and system bar backgrounds
        // are not drawn, so both flags are adjusted first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 系统状态栏高度，像素；取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looked up by name in the android package; an identifier of 0 means not found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
