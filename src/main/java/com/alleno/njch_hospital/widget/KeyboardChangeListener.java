package com.alleno.njch_hospital.widget;

/**
 * 软键盘显示/隐藏变化的回调。
 */
public class KeyboardChangeListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度（px）
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
