/*
 * Forces the layout's height from its width: the width minus horizontal padding is divided by the
 * gllFactor attribute, rounded, and passed down as an exact size. A width of 400 with 20 padding
 * on each side and factor 2 gives (360 / 2) + 0.5, truncated to 180.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alleno.njch_hospital.R;

public class GridLinearLayout extends LinearLayout {
    /**
     * Width-to-height ratio of the content area; a view built with the one-argument constructor
     * keeps 1, so its height equals its content width.
     */
    private float factor = 1f;

    public GridLinearLayout(Context context) {
        super(context);
    }

    public GridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
        factor = a.getFloat(R.styleable.GridLinearLayout_gllFactor, 1f);
        a.recycle();
    }

    public GridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
        factor = a.getFloat(R.styleable.GridLinearLayout_gllFactor, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按可用宽度除以factor计算
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / factor + 0.5f), MeasureSpec.EXACTLY);
        // The width spec passes through unchanged, so only the height is dictated here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
