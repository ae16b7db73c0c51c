/*
 * Draws one of three thin line shapes over the TextView's normal text, picked by the string code
 * in comb. The stroke color can be changed with setColor. setComb only stores the code, so a new
 * shape appears on the next draw. Every line is placed one stroke width in from the canvas edges.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BracesView extends TextView {
    private Paint paint ;

    /**
     * "1"、"2"、"3" 对应不同的画线方式，其他值不画
     */
    private String comb = "0" ;

    public BracesView(Context context) {
        this(context,null);
    }

    public BracesView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BracesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setComb(String comb) {
        this.comb = comb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        float startX = 0, startY = 0;
        float stopX = 0, stopY = 0;

        // The stroke width (3 from init) is used as the inset, so the lines on the right and top
        // edges are drawn inside the canvas rather than on its border.
        float lineWidth = paint.getStrokeWidth();

        // Case "1" example with width 60, height 90 and stroke 3: a vertical line at x=57 from
        // y=30 to y=87, then a horizontal line at y=30 from x=3 to x=57. height / 3 is integer
        // division, so a height of 100 gives y=33.
        switch (comb){
            case "1":
                //只画1/3处线
                stopX = startX = width - lineWidth;
                startY = height / 3;
                stopY = height - lineWidth;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                canvas.drawLine(lineWidth, startY, width - lineWidth, startY, paint);
                break;
            case "2":
                //画半份
                stopX = startX = width - lineWidth;
                // The extra 5 pixels at each end shorten the vertical line so it stops short of
                // the top and bottom edges.
                startY = lineWidth+5;
                stopY = height - lineWidth-5;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                break;
            case "3":
                //横纵都画
                stopX = startX = width - lineWidth;
                // With integer division, a height of 100 gives 33 * 2 = 66, not 66.67.
                startY = height / 3 * 2;
                // stopY is assigned inside the call, so the horizontal line on the next line uses
                // the same y value where the vertical line ends.
                canvas.drawLine(startX, 0 + lineWidth, stopX, stopY = startY, paint);
                canvas.drawLine(0 + lineWidth, startY, stopX = width - lineWidth, stopY, paint);
                break;
        }

    }

    public void setColor(int textColor) {
        paint.setColor(textColor);
        invalidate();
    }
}
