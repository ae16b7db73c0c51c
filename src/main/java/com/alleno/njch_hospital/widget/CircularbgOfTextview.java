/*
 * Wraps an inflated layout made of a frame with a shaped background, a number label and a small
 * circle. The frame's fill color and the number can be set from code. During construction, init
 * finds the three child views, makes the small circle white and gives the frame a default blue
 * fill. setNumber shrinks the text as the number gets longer.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.MeasureUtils;

/**
 * 带数字的圆形背景
 */

public class CircularbgOfTextview extends FrameLayout{
    private TextView tvNum;
    private View smallCircle;
    private FrameLayout circleBg;

    public CircularbgOfTextview(Context context) {
        this(context, null);
    }

    public CircularbgOfTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){

        // Passing this as the root attaches the inflated views to this FrameLayout, so the
        // returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.circularbg_of_textview, this);
        circleBg = (FrameLayout) view.findViewById(R.id.fl_parent);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        smallCircle = view.findViewById(R.id.small_circle);

        /**
         * 小圆圈
         */
        GradientDrawable smallbg = (GradientDrawable) smallCircle.getBackground();
        smallbg.setColor(Color.WHITE);

        setCircleBgColor(Color.parseColor("#6baef4"));


    }


    /**
     * 设置圆形背景颜色
     * @param color
     */
    public void setCircleBgColor(int color){
        // mutate() gives this view its own copy of the drawable's state. Without it, changing the
        // color could also recolor other views that load the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) circleBg.getBackground().mutate();
        drawable.setColor(color);
    }

    /**
     * 设置圆形内部的number
     * @param number
     */
    public void setNumber(String number){
        // Null or empty input returns early and leaves the current text. Numbers 1, 2 or 3
        // characters long get text sizes of 32, 30 or 26 sp. Numbers 4 or more characters long
        // keep whatever size was set before.
        if(TextUtils.isEmpty(number)){
            return;
        }else if(number.length()==1){
            tvNum.setTextSize(32);
        }else if(number.length() == 2){
            tvNum.setTextSize(30);
        }else if(number.length() == 3){
            tvNum.setTextSize(26);
        }
        tvNum.setText(number);
    }

    public void setSmallCircleGone(){
        smallCircle.setVisibility(GONE);
    }

    public void setSquareLayout(int size){
        MeasureUtils.setSquareLayout(circleBg,size);
    }


    public void setCircleBackground(int res){
        // This replaces the frame's background drawable with a plain color fill.
        circleBg.setBackgroundColor(res);
    }

}
