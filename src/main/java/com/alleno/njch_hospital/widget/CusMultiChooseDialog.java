/*
 * Shows a dialog with an optional title and text, a checkable list of BindDeviceBean items shown
 * by RcvChooseAdapter, and two buttons. The caller's list is stored directly and given to the
 * adapter when the dialog is built. On confirm, the items whose isChecked() is true are collected
 * into mChooseList. That list goes to the listener passed to setRightBtn and to the dialog-wide
 * listener from setConfirmClickListener. If either listener is set, the dialog stays open and the
 * listeners must dismiss it. The setters change the inflated views directly, so they can be
 * chained before showDialog attaches the content view.
 */
package com.alleno.njch_hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.adapter.RcvChooseAdapter;
import com.alleno.txutils.network.model.BindDeviceBean;
import com.alleno.txutils.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CusMultiChooseDialog extends Dialog {

    /**
     * 自定义弹窗
     * 标题、内容、多选列表、确认取消按钮
     */


    TextView tvTitle;
    TextView tvContent;
    TextView tvCancel;
    TextView tvConfirm;

    String leftColor;
    String rightColor;

    private String title;
    private String content;

    private View view;//填充的内容
    private Context context;

    RecyclerView rcvChoose;
    private RcvChooseAdapter rcvChooseAdapter;

    public CusMultiChooseDialog(Context context,List<BindDeviceBean> list) {
        super(context, R.style.CornerDialog);
        this.context = context;
        // This stores a reference to the caller's list, not a copy. Field initializers run before
        // this constructor body, so this assignment replaces the empty list created at the field.
        this.mData = list;
        // The views must be inflated before initView, because initView uses rcvChoose, which is
        // found here.
        view = getDialogContentView();
        initView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    List<BindDeviceBean> mData = new ArrayList<>();

    private void initView() {

        rcvChoose.setLayoutManager(new LinearLayoutManager(context));
        rcvChooseAdapter = new RcvChooseAdapter(mData);
        rcvChoose.setAdapter(rcvChooseAdapter);
    }

    public void showDialog(boolean isCanCanceled){
        setContentView(view);
        setCancelable(isCanCanceled);
        setCanceledOnTouchOutside(isCanCanceled);
        // show() is skipped when there is no context. The content view and cancel flags are still
        // applied.
        if(context != null){
            show();
        }
    }
    public void showDialog() {
        showDialog(true);
    }


    private View getDialogContentView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_multi_choose_dialog_layout, null);
        tvTitle = inflate.findViewById(R.id.tv_custom_dialog_title);
        tvContent = inflate.findViewById(R.id.tv_custom_dialog_content);
        // This adds 16 dp of horizontal padding to the content text, converted to pixels for this
        // context.
        tvContent.setPadding(DisplayUtils.dp2px(context, 16), 0, DisplayUtils.dp2px(context, 16), 0);
        tvConfirm = inflate.findViewById(R.id.tv_custom_dialog_confirm);
        tvCancel = inflate.findViewById(R.id.tv_custom_dialog_cancel);

        rcvChoose = inflate.findViewById(R.id.rcv_choose);

        return inflate;
    }

    /**
     * 标题
     */
    public CusMultiChooseDialog setCusTitle(String title) {
        this.title = title;
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置内容
     */
    public CusMultiChooseDialog setContent(String content) {
        this.content = content;
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
        return this;
    }

    /**
     * 设置内容对齐方式
     */
    public CusMultiChooseDialog setAlign(String align) {
        // A null value is treated as "center". Any string other than "left" or "right" also
        // centers the text horizontally.
        if (align == null)
            align = "center";
        switch (align) {
            case "left":
                tvContent.setGravity(Gravity.LEFT);
                break;
            case "right":
                tvContent.setGravity(Gravity.RIGHT);
                break;
            default:
                tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        return this;
    }

    /**
     * 不设置这个func，默认左按钮只是关闭dialog
     */
    public CusMultiChooseDialog setLeftBtn(String btnText, final OnConfirmClickListener onClickListener) {
        tvCancel.setText(btnText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog dismisses itself only when neither listener is set. Otherwise closing
                // it is left to the listeners.
                if (onClickListener == null && clickListener == null) {
                    dismiss();
                    return;
                }
                if (onClickListener != null) {
                    // The left button always passes null as the chosen list.
                    onClickListener.onClick(CusMultiChooseDialog.this, tvCancel,null);
                }
                if (clickListener != null) {
                    clickListener.onClick(CusMultiChooseDialog.this, tvCancel,null);
                }
            }
        });

        return this;
    }

    /**
     * 左边按钮是否可见
     */
    public CusMultiChooseDialog setLeftBtnVisible(int value) {
        tvCancel.setVisibility(value);
        return this;
    }


    /**
     * 不设置这个func，默认右按钮只是关闭dialog
     */
    public CusMultiChooseDialog setRightBtn(String btnText, final OnConfirmClickListener onClickListener) {

        tvConfirm.setText(btnText);
        tvConfirm.setOnClickListener(view -> {

            // The same mChooseList object is cleared and refilled on each confirm tap and then
            // passed to the listeners. A listener that keeps the reference will see it change on
            // the next tap.
            mChooseList.clear();
            for(BindDeviceBean bindDeviceBean : mData){
                if(bindDeviceBean.isChecked()){
                    mChooseList.add(bindDeviceBean);
                }
            }

            if (onClickListener == null && clickListener == null) {
                dismiss();
                return;
            }
            if (onClickListener != null) {
                onClickListener.onClick(CusMultiChooseDialog.this, tvConfirm,mChooseList);
            }
            // When both listeners are set, both run: the one passed to setRightBtn first, then the
            // dialog-wide one.
            if (clickListener != null) {
                clickListener.onClick(CusMultiChooseDialog.this, tvConfirm,mChooseList);
            }
        });

        return this;
    }

    /**
     * 设置左按钮文字颜色
     */
    public CusMultiChooseDialog setLeftColor(String color) {
        if (TextUtils.isEmpty(color) || color.length() < 1) {
            return this;
        }
        // The color string is stored before it is parsed. Parse errors are caught and ignored, so
        // an invalid string leaves the text color unchanged but is still kept in leftColor.
        this.leftColor = color;
        try {
            int colorInt = Color.parseColor(color);
            tvCancel.setTextColor(colorInt);
        } catch (IllegalArgumentException e) {

        }
        return this;

    }


    /**
     * 设置右按钮文字颜色
     */
    public CusMultiChooseDialog setRightColor(String color) {
        if (TextUtils.isEmpty(color) || color.length() < 1) {
            return this;
        }
        // As with the left button, an unparseable color string is stored but leaves the text color
        // unchanged.
        this.rightColor = color;
        try {
            int colorInt = Color.parseColor(color);
            tvConfirm.setTextColor(colorInt);
        } catch (IllegalArgumentException e) {

        }
        return this;
    }

    List<BindDeviceBean> mChooseList = new ArrayList<>();
    private OnConfirmClickListener clickListener;

    /**
     * This listener is read at click time. It only fires for a button whose handler was installed
     * with setLeftBtn or setRightBtn.
     */
    public void setConfirmClickListener(OnConfirmClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnConfirmClickListener {
        public void onClick(CusMultiChooseDialog dialog, View v, List<BindDeviceBean> chooseList);
    }
}
