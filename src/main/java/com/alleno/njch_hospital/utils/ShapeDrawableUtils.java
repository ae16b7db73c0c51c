package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewDrawable;

public class ShapeDrawableUtils {
    /**
     * 设置背景色,无边框
     *
     * @param view  控件
     * @param color 背景色
     */
    public void setColor(View view, int color) {
        // The two-argument overload casts the background, so this view's background must already
        // be a GradientDrawable. A stroke width of 0 draws no border.
        setColor(view, color, 0, 0);
    }

    /**
     * 设置颜色
     *
     * @param view        控件
     * @param color       背景色
     * @param strokeWidth 边框宽度
     * @param strokeColor 边框色
     */
    public void setColor(View view, int color, int strokeWidth, int strokeColor) {
        //动态修改shape描边颜色
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        //设置背景色
        drawable.setColor(color);
        // Stroke width is in pixels, not dp.
        drawable.setStroke(strokeWidth, strokeColor);
    }

    /**
     * 设置阴影
     *
     * @param context
     * @param view
     * @param radius  阴影大小
     * @param side    阴影方向
     * @param color   阴影颜色
     */
    public void setShadowView(Context context, View view, int radius, int side, int color) {
        // The radius is given in dp and converted here; the shadow is always shifted 1dp downward
        // whatever side is chosen.
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(color)
                .setShadowDy(dp2px(context, 1))
                .setShadowRadius(dp2px(context, radius))
                .setShadowSide(side);
        ShadowViewDrawable shadowViewDrawable = new ShadowViewDrawable(shadowProperty, Color.WHITE, 0, 0);
        // This replaces the background, so setColor on the same view will no longer find a
        // GradientDrawable afterwards.
        view.setBackground(shadowViewDrawable);
        //使用软件绘制层
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5px, and 10dp gives 15px.
     */
    public int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
