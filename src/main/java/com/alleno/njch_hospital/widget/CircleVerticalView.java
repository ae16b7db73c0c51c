/*
 * Draws a column of equal light-grey circles from the top of the view downward. It stops at the
 * last circle that fits completely. radius and gapSize start as dp values and are passed through
 * DisplayUtil.dp2px once during construction. After that, onMeasure and onDraw treat them as pixel
 * values.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alleno.njch_hospital.utils.DisplayUtil;

public class CircleVerticalView extends View {
    private Paint backPaint;
    private int radius = 8;//以dp为单位
    private int gapSize = 35;//以dp为单位

    public CircleVerticalView(Context context) {
        this(context, null);
    }

    public CircleVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = DisplayUtil.dp2px(getContext(), radius);
        gapSize = DisplayUtil.dp2px(getContext(), gapSize);
        backPaint = new Paint();
        backPaint.setAntiAlias(true);//抗锯齿
        backPaint.setColor(Color.parseColor("#e6e6e6"));
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setStrokeJoin(Paint.Join.ROUND);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The width is forced to one circle diameter whatever the parent offers. The height is
        // whatever size the height spec carries.
        setMeasuredDimension(radius * 2, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();

        int startY = radius, startX = radius;

        // 纵向依次画圆，直到放不下完整的圆
        while (startY + radius <= height) {
            canvas.drawCircle(startX, startY, radius, backPaint);
            startY += radius * 2;
            startY += gapSize;
        }

    }
}
