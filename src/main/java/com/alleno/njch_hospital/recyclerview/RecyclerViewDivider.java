/*
 * Item decoration that leaves dividerHeight pixels free below every child through getItemOffsets
 * and fills that gap with a rectangle in onDraw. The rectangle spans the list's width inside its
 * left and right padding. The height is fixed at construction: raw pixels in the one-argument
 * constructor, converted from dp in the other.
 */
package com.alleno.njch_hospital.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal divider drawn below every row of a vertical list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A 1px light grey line.
     */
    public RecyclerViewDivider(Context context) {
        // One raw pixel, not dp, so the line is one physical pixel thick on any screen density.
        this.dividerHeight = 1;
        paint.setColor(Color.parseColor("#e5e5e5"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param dividerHeight height in dp; 0 draws nothing and leaves no gap
     * @param dividerColor  color of the divider
     */
    public RecyclerViewDivider(Context context, int dividerHeight, int dividerColor) {
        // The converted value is truncated, e.g. 1 dp at density 1.5 gives 1.5 and then 1 px; 0 dp
        // gives 0.
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight,
                context.getResources().getDisplayMetrics());
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added under every row, the last one included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A height of 0 or less draws nothing.
        if (dividerHeight <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so only rows on screen get a line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Follows the child's bottom margin and its translationY, rounded (e.g. 2.6 becomes
            // 3), so the line moves with item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
