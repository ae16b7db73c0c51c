package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部操作栏：一排等宽的文字按钮，按钮之间有竖分隔线，点击回调按钮文字、按钮和位置。
 */
public class TabLayout extends LinearLayout {

    private onItemClickListener itemClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 只显示一个按钮（替换已有按钮）
     */
    public void addOneTab(CharSequence title) {
        removeAllViews();
        addTab(title, 0);
    }

    /**
     * 显示多个按钮（替换已有按钮）
     */
    public void addTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                LayoutParams lp = new LayoutParams(dp(1), dp(20));
                addView(divider, lp);
            }
            addTab(titles[i], i);
        }
    }

    private void addTab(final CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setTextColor(Color.parseColor("#333333"));
        int pad = dp(12);
        tab.setPadding(0, pad, 0, pad);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(title.toString(), v, position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(String title, View view, int position);
    }
}
