/*
 * Builds a dialog from an inflated layout with a title, a content text and two buttons, set up
 * through chained setters that each return the same dialog. The constructor inflates the layout
 * once and keeps the four text views, so every setter can run before showDialog attaches that view
 * and shows the window. A click on either button goes to the listener passed with that button and
 * then to the shared listener from setConfirmClickListener. When neither listener is set, the
 * click only dismisses. The stored context is cast to Activity in showDialog, so it must be an
 * Activity.
 */
package com.alleno.txutils.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.util.DisplayUtils;

public class CusDialog extends Dialog {
    private View view;
    private Context context;
    private OnConfirmClickListener clickListener;
    TextView tvTitle, tvContent, tvConfirm, tvCancel;
    String leftColor;
    String rightColor;
    private String title;
    private String content;

    public CusDialog(Context context) {
        // The CornerDialog style is applied here. The title feature is dropped before any
        // setContentView call, which Android requires of requestWindowFeature.
        super(context, R.style.CornerDialog);
        this.context = context;
        this.view = getDialogContentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog(boolean isClicked2Cancel) {
        // The view inflated in the constructor is attached on every call, so text, colours and
        // listeners set earlier are already in place.
        setContentView(view);
        // One flag controls both back-key cancelling and cancelling by a touch outside the window.
        setCancelable(isClicked2Cancel);
        setCanceledOnTouchOutside(isClicked2Cancel);
        // Showing is skipped when the context is null or its Activity is finishing. The cast
        // requires an Activity context.
        if (context != null && !((Activity) context).isFinishing())
            show();
    }

    /**
     * Cancelable by back key and outside touch by default.
     */
    public void showDialog() {
        showDialog(true);
    }


    private View getDialogContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_custom_dialog_title);
        tvContent = (TextView) view.findViewById(R.id.tv_custom_dialog_content);
        // Gives the content 16 dp of padding on the left and right, converted to pixels for the
        // current screen, and no padding at the top or bottom.
        tvContent.setPadding(DisplayUtils.dp2px(context, 16), 0, DisplayUtils.dp2px(context, 16), 0);
        tvConfirm = (TextView) view.findViewById(R.id.tv_custom_dialog_confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_custom_dialog_cancel);
        return view;
    }

    //------------------------------------------------设置-----------------------------------------------------------

    public CusDialog setCusTitle(String title) {
        // The title view is made visible whatever its state in the layout, and the same holds for
        // the content view in setContent.
        this.title = title;
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    public CusDialog setContent(String content) {
        this.content = content;
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
        return this;
    }

    /**
     * Null falls back to "center". Any value other than "left" or "right", unknown strings
     * included, centres the content horizontally. Only the content text's gravity changes.
     */
    public CusDialog setAlign(String align) {
        if (align == null) {
            align = "center";
        }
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
     * The per-button listener is captured now, but clickListener is read at click time, so
     * setConfirmClickListener may be called before or after this.
     */
    public CusDialog setRightBtn(String text, final OnConfirmClickListener onClickListener) {
        tvConfirm.setText(text);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes itself only when no listener at all is set; otherwise the
                // listeners decide on dismissal. Example: passing null here while a shared
                // listener is set leaves the dialog open after the click unless that listener
                // dismisses it.
                if (onClickListener == null && clickListener == null) {
                    dismiss();
                } else {
                    // When both listeners exist, the per-button one runs first.
                    if (onClickListener != null)
                        onClickListener.onClick(CusDialog.this, tvConfirm);
                    if (clickListener != null)
                        clickListener.onClick(CusDialog.this, tvConfirm);
                }
            }
        });
        return this;
    }


    public CusDialog setLeftColor(String leftColor) {
        // Null or empty input changes nothing. The string is stored before parsing, so it stays
        // stored even when parsing fails.
        if (!TextUtils.isEmpty(leftColor) && leftColor.length() >= 1) {
            this.leftColor = leftColor;
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything it cannot read.
                int color = Color.parseColor(leftColor);
                tvCancel.setTextColor(color);
            } catch (IllegalArgumentException e) {
                // an unparsable color is ignored
            }
        }
        return this;
    }

    public CusDialog setRightColor(String rightColor) {
        if (!TextUtils.isEmpty(rightColor) && rightColor.length() >= 1) {
            this.rightColor = rightColor;
            try {
                int color = Color.parseColor(rightColor);
                tvConfirm.setTextColor(color);
            } catch (IllegalArgumentException e) {
                // an unparsable color is ignored
            }
        }
        return this;
    }

    /**
     * Same pattern as setRightBtn for the cancel view, with the same listener order and the same
     * rule for dismissing on its own.
     */
    public CusDialog setLeftBtn(String text, final OnConfirmClickListener onClickListener) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener == null && clickListener == null) {
                    dismiss();
                } else {
                    if (onClickListener != null)
                        onClickListener.onClick(CusDialog.this, tvCancel);
                    if (clickListener != null)
                        clickListener.onClick(CusDialog.this, tvCancel);
                }
            }
        });
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public CusDialog setLeftBtnVisible(int visibility) {
        tvCancel.setVisibility(visibility);
        return this;
    }

    /**
     * Shared by both buttons and replaces any earlier listener.
     */
    public void setConfirmClickListener(OnConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnConfirmClickListener {
        void onClick(CusDialog cusDialog, View view);
    }
}
