/*
 * Inflates the shared error view and fills in its message text.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alleno.txutils.R;

/**
 * 通用的提示视图。
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * tx_error_view 布局，tv_error 显示 tips；没有父布局，由调用方 addView。
     */
    public static View getErrorView(Context context, String tips) {
        // With a null root, the layout parameters of the layout's root element are not applied;
        // the parent given to addView decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.tx_error_view, null);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setText(tips);
        return view;
    }
}
