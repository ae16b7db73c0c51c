/*
 * Shows and hides the soft keyboard through InputMethodManager. Hiding needs only a window token,
 * so the one-argument form falls back to the decor view when nothing has focus; showing posts to
 * the view so focus and the request run on its thread.
 */
package com.alleno.njch_hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏。
 */
public class InputUtils {

    private InputUtils() {
    }

    /**
     * 收起当前获得焦点的视图的键盘；没有焦点视图时用窗口的根视图。
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(activity, view);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 puts no condition on how the keyboard was shown, so it is hidden either way.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获得焦点并弹出键盘；可在任意线程调用（如定时器中），在 view 的线程上执行。
     */
    public static void showSoftKeyboard(final Activity activity, final View view) {
        // Unlike the hide methods, activity and view must not be null here.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
