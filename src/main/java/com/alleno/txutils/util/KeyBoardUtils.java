/*
 * Checks and hides the soft keyboard for a given EditText through InputMethodManager.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框的软键盘。
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 该输入框当前是否是输入法的活动目标（即键盘为它打开着）。
     */
    public static boolean isShow(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method manager counts as not showing.
        return imm != null && imm.isActive(editText);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs the field's window token, so the view must be attached to a window.
            // Flag 0 hides the keyboard even if it was opened explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
