/*
 * Paints a filled circle behind centered text. The circle takes the color of a plain color
 * background and then drops that background. The circle's radius is half the view's smaller side,
 * and it is centered in the view.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleTextView extends TextView {
    private Paint mPaint;
    private int mBgColor;
    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setGravity(Gravity.CENTER);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int radius = Math.min(getWidth(),getHeight()) / 2;
        Drawable background = getBackground();
        // This branch runs only while the background is a ColorDrawable. It copies that color into
        // the paint and then clears the background, so the square fill no longer shows. Later
        // draws skip this branch and reuse the color stored in the paint.
        if(background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            mPaint.setColor(color);
            setBackgroundDrawable(null);
        }
        // The circle is drawn before super.onDraw so the text is painted on top of it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
        super.onDraw(canvas);
    }

}
