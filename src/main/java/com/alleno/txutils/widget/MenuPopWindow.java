/*
 * A popup menu of rows, each with an icon and text, shown under an anchor view. The constructor
 * inflates the popup layout and binds the given list to a RecyclerView adapter. Each row click is
 * sent to the caller's callback, and then the popup is dismissed. showPopupWindow switches between
 * showing and dismissing.
 */
package com.alleno.txutils.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alleno.txutils.R;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 弹出菜单
 */

public class MenuPopWindow extends PopupWindow {
    private RecyclerView rcvMenu;
    private RcvMenuAdapter rcvMenuAdapter;
    private List<MenuItemBean> menuList;
    private Context context;
    private OnMenuItemClick onMenuItemClick;

    public MenuPopWindow(Activity context, List<MenuItemBean> menuList, OnMenuItemClick onMenuItemClick) {
        this.context = context;
        this.menuList = menuList;
        this.onMenuItemClick = onMenuItemClick;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.popup_window_menu, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background (colour 0), so the popup has a background drawable and touches
        // outside it can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        initView(contentView);
        initData();
    }

    private void initView(View view) {
        rcvMenu = (RecyclerView) view.findViewById(R.id.rcv_menu);
        initRcv();
    }

    private void initRcv() {
        rcvMenuAdapter = new RcvMenuAdapter(menuList);
        rcvMenu.setLayoutManager(new LinearLayoutManager(context));
        rcvMenu.setAdapter(rcvMenuAdapter);
    }

    private void initData() {
        rcvMenuAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The callback gets the clicked row view and its position first, and then the
                // popup closes.
                onMenuItemClick.onClick(view, position);
                dismiss();
            }
        });
    }

    class RcvMenuAdapter extends BaseQuickAdapter<MenuItemBean> {

        public RcvMenuAdapter(List<MenuItemBean> data) {
            super(R.layout.item_pop_menu, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MenuItemBean bean) {
            // Each row shows the item's icon resource on the left and its text.
            baseViewHolder.setImageResource(R.id.iv_icon_left, bean.iconLeftResId)
                    .setText(R.id.tv_text, bean.text);
        }
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Dropped directly below the anchor's bottom-left corner with no offset.
            this.showAsDropDown(view, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public interface OnMenuItemClick {
        void onClick(View view, int position);
    }

    /**
     * Plain holder for one row. Its fields are package-visible so the adapter reads them directly.
     */
    public static class MenuItemBean {
        int iconLeftResId;
        String text;

        public MenuItemBean(int iconLeftResId, String text) {
            this.iconLeftResId = iconLeftResId;
            this.text = text;
        }
    }
}
