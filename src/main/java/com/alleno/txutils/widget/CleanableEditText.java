/*
 * Shows a clear icon in the right compound-drawable slot while the field has focus and text, and
 * clears the text when a tap ends on that icon. Construction, text changes and focus changes all
 * call updateClearIcon, which rebuilds the compound drawables and keeps the other three slots.
 * onTouchEvent recognizes the icon both by reference and by its horizontal position.
 */
package com.alleno.txutils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标用系统自带的 ic_menu_close_clear_cancel，大小与文字行高一致；布局里设置的左、上、下图标保留。
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws with the bounds already on the drawable.
            int size = getLineHeight();
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial state for text given in the layout; the icon stays hidden unless the
        // view already has focus.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from the superclass constructor path before init() has set the icon.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Passing null for the right slot removes the icon while keeping the left, top and bottom
        // drawables as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Comparing the right slot with clearDrawable confirms the icon is showing. Only ACTION_UP
        // is handled, so the down event still reaches the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && clearDrawable != null) {
            // The right drawable ends at the right padding. With width 400, paddingRight 16 and a
            // 48px icon, taps between x 336 and 384 clear the text.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Setting empty text fires onTextChanged, which hides the icon; returning true
                // keeps the superclass from handling this up event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
