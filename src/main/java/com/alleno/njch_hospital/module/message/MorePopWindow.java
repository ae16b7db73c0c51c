/*
 * Drop-down menu with three rows: create group, chatroom and add friend. Every row dismisses the
 * window when tapped. Only create group does anything more, opening ContactDeptListActivity once
 * the contact list is loaded. showPopupWindow opens or closes the window under an anchor view.
 */
package com.alleno.njch_hospital.module.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.txutils.util.ToastUtils;

public class MorePopWindow extends PopupWindow{

    /**
     * The activity is final because the click listeners use it to read the contact-load flag and
     * to start the next screen.
     */
    public MorePopWindow(final Activity context) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.popupwindow_add,null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background. It also lets outside touches dismiss the window on older
        // Android versions.
        ColorDrawable dw=new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);// 设置背景

        RelativeLayout reCreateGroup= (RelativeLayout) view.findViewById(R.id.re_create_group);
        RelativeLayout reChatroom= (RelativeLayout) view.findViewById(R.id.re_chatroom);
        RelativeLayout reAddFriend= (RelativeLayout) view.findViewById(R.id.re_add_friend);

        reCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag from IMSPUtil means contacts are still loading, so a wait message is
                // shown instead of opening the screen.
                if (IMSPUtil.getContactLoadTag(context)) {
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                } else {
                    ContactDeptListActivity.start(context, true);
                }
                // Runs after either branch, so the menu closes whether or not the screen was
                // opened.
                MorePopWindow.this.dismiss();
            }
        });
        // The chatroom and add-friend rows only close the window.
        reChatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow.this.dismiss();
            }
        });
        reAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow.this.dismiss();
            }
        });

    }

    public void showPopupWindow(View view){
        // Calling again while the window is open closes it, so one button can both open and close
        // it.
        if(!this.isShowing()){
            showAsDropDown(view, 0,0);
        }else{
            this.dismiss();
        }
    }
}
