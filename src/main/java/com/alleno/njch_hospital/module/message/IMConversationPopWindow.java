/*
 * Shows a drop-down menu of RightMenuBean.MenusBean entries in a vertical RecyclerView and reports
 * taps by position. The constructor inflates the layout, sets up the window and connects
 * ItemPopAdapter's item clicks to the listener field. Because of that connection,
 * setOnMenuClickListener must be called before the user can tap an item. showPopupWindow opens or
 * closes the window under an anchor view.
 */
package com.alleno.njch_hospital.module.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.model.RightMenuBean;
import com.alleno.njch_hospital.module.message.adapter.ItemPopAdapter;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;

import java.util.List;

public class IMConversationPopWindow extends PopupWindow{

    Context mContext;

    /**
     * Receives the tapped row's adapter position. It is read at click time, so it can be replaced
     * after construction.
     */
    OnMenuClickListener onMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public IMConversationPopWindow(Activity context, List<RightMenuBean.MenusBean> menusBeans){
        mContext = context;

        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.popupwindow_im_conversation,null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent color. Having any background lets outside touches dismiss the
        // window on older Android versions.
        ColorDrawable dw=new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);// 设置背景

        RecyclerView rcvMenu= (RecyclerView) view.findViewById(R.id.rcvMenu);
        // Items are laid out in one vertical column, in the order of menusBeans.
        rcvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        ItemPopAdapter popAdapter = new ItemPopAdapter(menusBeans);
        rcvMenu.setAdapter(popAdapter);

        popAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Forwards the index unchanged, so position 0 is the first entry of menusBeans.
                onMenuClickListener.OnMenuClick(position);
            }
        });
    }

    public void showPopupWindow(View view){
        // A second call while the window is open closes it instead of showing it again.
        if(!this.isShowing()){
            showAsDropDown(view, 0,0);
        }else{
            this.dismiss();
        }
    }

    public interface OnMenuClickListener{
        void OnMenuClick(int position);
    }
}
