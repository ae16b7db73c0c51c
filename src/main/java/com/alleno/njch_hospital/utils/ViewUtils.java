/*
 * Inflates placeholder views for a RecyclerView backed by a BaseQuickAdapter and installs them as
 * the adapter's empty view. It also builds error views and a coloured horizontal line. The setters
 * inflate a default layout when no view is given, then call notifyDataSetChanged so the
 * placeholder shows at once. Inflation uses the RecyclerView's parent as the layout root without
 * attaching, so that parent must be a ViewGroup.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.njch_hospital.R;

public class ViewUtils {
    public static void setEmptyView(Context context, RecyclerView rv, BaseQuickAdapter adapter){
        // getEmptyView runs before the null check in the overload, so a null rv throws here
        // instead of returning quietly.
        setEmptyView(context,rv,adapter,getEmptyView(context,rv));
    }
    public static void setEmptyView(Context context, RecyclerView rv, BaseQuickAdapter adapter, View view){
        // A null RecyclerView returns before the adapter is touched.
        if(rv==null)
            return;
        if(view==null)
            view = getEmptyView(context,rv);
        adapter.setEmptyView(view);
        adapter.notifyDataSetChanged();
    }


    public static void setErrorView(final Context context, RecyclerView rv, BaseQuickAdapter adapter,String tips) {
        // The listener does nothing, so taps on the error view are consumed and ignored.
        setErrorView(context,rv,adapter,getErrorView(context,rv,tips),new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
    }
    public static void setErrorView(final Context context,RecyclerView rv, BaseQuickAdapter adapter,View view, View.OnClickListener onClickListener) {
        if(rv==null)
            return;
        if(view==null){
            // The view built here has the click listener but keeps the layout's default text,
            // because no tips reach it.
            view = getErrorView(context,rv,onClickListener);
        }else{
            // A supplied view gets its click listener replaced by the one passed in.
            view.setOnClickListener(onClickListener);
        }
        adapter.setEmptyView(view);
        adapter.notifyDataSetChanged();
    }



    public static View getEmptyView(Context context, RecyclerView rv){
        // Passing false uses the parent only to build layout params; the adapter decides where the
        // view is attached.
        return LayoutInflater.from(context).inflate(R.layout.tx_empty_view, (ViewGroup) rv.getParent(), false);
    }
    public static View getErrorView(Context context, RecyclerView rv,String tips){
        View view = LayoutInflater.from(context).inflate(R.layout.tx_error_view, (ViewGroup) rv.getParent(), false);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setText(tips);
        return view;
    }
    public static View getErrorView(Context context, RecyclerView rv, View.OnClickListener onClickListener){
        View view = LayoutInflater.from(context).inflate(R.layout.tx_error_view, (ViewGroup) rv.getParent(), false);
        view.setOnClickListener(onClickListener);
        return view;
    }
    public static View getCustomView(Context context, RecyclerView rv,int resId){
        return LayoutInflater.from(context).inflate(resId, (ViewGroup) rv.getParent(), false);
    }
    /**
     * height is used as given, in pixels, and the line spans the parent's full width.
     */
    public static View getHorizontalLine(Context context,int color,int height){
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        LinearLayout lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(color);
        return lineView;
    }
    public static View getErrorView(Context context ,String tips,View view){
        View errorView = LayoutInflater.from(context).inflate(R.layout.tx_error_view, (ViewGroup) view.getParent(), false);
        TextView textView = (TextView) errorView.findViewById(R.id.tv_error);
        // Unlike the other error views, this one sets 16sp text on a white background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(tips);
        return errorView;
    }
}
