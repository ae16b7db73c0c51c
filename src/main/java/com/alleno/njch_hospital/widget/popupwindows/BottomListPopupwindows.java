package com.alleno.njch_hospital.widget.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部列表弹框：可选标题、若干选项和"取消"。点击选项后关闭弹框并回调该选项（原对象）。
 * 点击弹框以外的暗色区域或"取消"只关闭。
 */
public class BottomListPopupwindows extends BottomPopupwindows {

    private final TextView tvTitle;
    private final LinearLayout llItems;
    private onItemClickListener itemClick;

    public BottomListPopupwindows(Context context) {
        super(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#f2f2f2"));
        content.setClickable(true);

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTitle.setTextColor(Color.parseColor("#999999"));
        tvTitle.setBackgroundColor(Color.WHITE);
        tvTitle.setPadding(dp(16), dp(14), dp(16), dp(14));
        tvTitle.setVisibility(View.GONE);
        content.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llItems, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView tvCancel = createItemView("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        content.addView(tvCancel, cancelParams);

        setBottomContent(content);
    }

    /**
     * 标题，空时不显示
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setItems(CharSequence[] items) {
        llItems.removeAllViews();
        for (CharSequence item : items) {
            addItem(item);
        }
    }

    public void setItems(List<String> items) {
        llItems.removeAllViews();
        for (String item : items) {
            addItem(item);
        }
    }

    private void addItem(final CharSequence item) {
        TextView itemView = createItemView(item);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemClick != null) {
                    itemClick.onClick(v, item);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 选项之间（以及标题和第一项之间）留 1px 分隔线
        if (llItems.getChildCount() > 0 || tvTitle.getVisibility() == View.VISIBLE) {
            lp.topMargin = 1;
        }
        llItems.addView(itemView, lp);
    }

    private TextView createItemView(CharSequence text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(dp(16), dp(14), dp(16), dp(14));
        return tv;
    }

    public void setItemClick(onItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public interface onItemClickListener {
        void onClick(View itemView, CharSequence itemTitle);
    }
}
