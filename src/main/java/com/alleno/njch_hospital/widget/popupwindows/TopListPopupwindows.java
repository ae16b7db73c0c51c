package com.alleno.njch_hospital.widget.popupwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉列表弹框：显示在锚点 View 下方，点击某项后关闭并回调其位置。
 */
public class TopListPopupwindows extends PopupWindow {

    private final Activity activity;
    private final LinearLayout llItems;
    private onItemClickListener itemClick;

    public TopListPopupwindows(Activity activity) {
        super(activity);
        this.activity = activity;

        ScrollView scrollView = new ScrollView(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        bg.setStroke(1, Color.parseColor("#e5e5e5"));
        scrollView.setBackground(bg);
        llItems = new LinearLayout(activity);
        llItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llItems, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItems(List<String> items) {
        llItems.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(activity);
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setPadding(dp(20), dp(10), dp(20), dp(10));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClick != null) {
                        itemClick.onClick(v, position);
                    }
                }
            });
            llItems.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public void setItemClick(onItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * 显示在 anchor 下方
     */
    public void show(View anchor) {
        if (activity.isFinishing()) {
            return;
        }
        showAsDropDown(anchor);
    }

    public interface onItemClickListener {
        void onClick(View view, int position);
    }
}
