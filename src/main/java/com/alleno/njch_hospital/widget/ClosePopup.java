/*
 * Shows a bottom popup after a consultation has ended. Depending on showTag, it offers either a
 * leave-a-message button or a give-more-consultations button, together with a matching hint. Taps
 * on the buttons are passed on to listeners set through the two setters. Because each listener is
 * looked up at click time, the setters can be called after construction. show() toggles the popup:
 * it opens it at the bottom of the activity's content or dismisses it if it is already open.
 */
package com.alleno.njch_hospital.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleno.njch_hospital.R;

/**
 * 问诊结束底部弹框
 */
public class ClosePopup extends PopupWindow {

    private Activity mActivity;

    /**
     * 1 显示留言按钮
     * 其他 显示赠送次数按钮
     */
    private int showTag;

    private Button btnPatientByeWords;
    private Button btnGivePatient;
    private View.OnClickListener onLeaveWordsClick;
    private View.OnClickListener onGiveTimesClick;
    private TextView tvHint;

    private String patientId;

    public void setOnLeaveWordsClick(View.OnClickListener onLeaveWordsClick) {
        this.onLeaveWordsClick = onLeaveWordsClick;
    }

    public void setOnGiveTimesClick(View.OnClickListener onGiveTimesClick) {
        this.onGiveTimesClick = onGiveTimesClick;
    }

    public ClosePopup(Context context, int showTag) {
        super(context);
        // The context must be an Activity, or this cast throws a ClassCastException. show() later
        // uses this Activity to find where to anchor the popup.
        mActivity = (Activity) context;
        this.patientId = patientId;
        this.showTag = showTag;


        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_bottom_close, null);
        setContentView(inflate);
        //设置PopupWindow的宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获取焦点
        setFocusable(true);
        // Together with the focusable flag and the background drawable set below, this lets a
        // touch outside the popup close it.
        setOutsideTouchable(true);
        update();
        //设置背景透明，不然圆角的背景周围会有边角
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.AnimBottom);



        btnPatientByeWords = inflate.findViewById(R.id.btn_patient_bye_words);
        btnGivePatient = inflate.findViewById(R.id.btn_give_patient);
        tvHint = inflate.findViewById(R.id.tv_text_hint);

        // Only the value 1 selects the message button. Every other value, including 0 and negative
        // numbers, selects the give-times button.
        if(showTag == 1){
            btnPatientByeWords.setVisibility(View.VISIBLE);
            btnGivePatient.setVisibility(View.GONE);
            tvHint.setText("本次咨询已结束，您可以给患者留言");
        }else {
            btnGivePatient.setVisibility(View.VISIBLE);
            btnPatientByeWords.setVisibility(View.GONE);
            tvHint.setText("患者次数已用尽，您可以赠送患者咨询次数");
        }


        btnPatientByeWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set, the tap is ignored. The popup does not dismiss
                // itself on a tap, so the listener has to close it if needed.
                if(onLeaveWordsClick!=null){
                   onLeaveWordsClick.onClick(view);
                }
            }
        });

        btnGivePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onGiveTimesClick!=null){
                    onGiveTimesClick.onClick(view);
                }
            }
        });

    }

    public void show() {
        // The method does nothing when there is no activity or the activity is finishing, because
        // adding a window to a finishing activity can fail.
        if (mActivity == null) {
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }

        if (!isShowing()) {
            // The popup is anchored to the first child of the activity's android.R.id.content.
            // That only works once setContentView has been called on the activity.
            showAtLocation(((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
