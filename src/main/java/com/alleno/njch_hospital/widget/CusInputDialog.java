/*
 * Shows a dialog with a title, a single text input and cancel and confirm buttons. The constructor
 * inflates the views, and setTitle, setOnConfirmClick and setInputLimit change them in place and
 * return the dialog for chaining. The content view is attached only in showDialog. The buttons
 * have no click handlers until setOnConfirmClick is called. The context must be an Activity,
 * because the keyboard-hiding code casts it to one.
 */
package com.alleno.njch_hospital.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.util.ToastUtils;

public class CusInputDialog extends Dialog {

    /**
     * 自定义弹窗
     * 标题带输入框
     * 居中配置取消、确定按钮
     */

    TextView tvTitle;
    EditText etBackNumberReason;

    TextView tvCancel;
    TextView tvConfirm;

    String leftColor;
    String rightColor;

    String inputHint;

    private String title;
    private String content;
    private boolean isCanCanceledOnTouchOutside = true;
    private boolean isCancelable = true;

    private View view;//填充的内容

    private Context context;

    public CusInputDialog(Context context) {
        super(context, R.style.CornerDialog);
        this.context = context;
        view = getDialogContentView();
        // requestWindowFeature has to be called before setContentView. That holds here because the
        // content view is set later, in showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public String getContent(){
        // This returns the raw text, without trimming. It returns an empty string only if the
        // input view was not found.
        if(etBackNumberReason != null){
            return etBackNumberReason.getText().toString();
        }else {
            return "";
        }
    }

    public void showDialog() {
        setContentView(view);
        // These two flags are only ever true in the code shown, so this overload always allows the
        // dialog to be cancelled. The boolean overload below uses one value for both settings.
        setCanceledOnTouchOutside(isCanCanceledOnTouchOutside);
        setCancelable(isCancelable);
        show();
    }

    public void showDialog(boolean b) {
        setContentView(view);
        setCancelable(b);
        setCanceledOnTouchOutside(b);
        show();
    }

    private View getDialogContentView() {

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_cus_input, null);
        tvTitle = inflate.findViewById(R.id.tv_custom_dialog_title);
        etBackNumberReason = inflate.findViewById(R.id.et_back_reason);
        tvConfirm = inflate.findViewById(R.id.tv_custom_dialog_confirm);
        tvCancel = inflate.findViewById(R.id.tv_custom_dialog_cancel);

        return inflate;
    }


    public CusInputDialog setOnConfirmClick(final OnOkClickListener onClickListener) {
        // Cancel dismisses the dialog, then waits 100 ms before hiding the keyboard. The delay is
        // run on the calling thread's Looper, and the keyboard is hidden only if the activity is
        // not finishing by then.
        tvCancel.setOnClickListener(view -> {
            dismiss();
            new Handler().postDelayed(() -> {
                if (context !=null && !((Activity) context).isFinishing()) {
                    InputUtils.hideSoftKeyboard((Activity) context);
                }

            }, 100);
        });

        tvConfirm.setOnClickListener(view -> {
            // The trimmed check rejects input that is only whitespace. The toast shows inputHint,
            // or "请输入" if no hint was set. The listener still receives the untrimmed text.
            if (TextUtils.isEmpty(getContent().trim())) {
                ToastUtils.show(TextUtils.isEmpty(inputHint) ? "请输入" : inputHint);
            } else {
                // The listener runs before the dialog is dismissed, so it can still read
                // getContent() or the views.
                onClickListener.onOKClick(getContent());
                dismiss();
                new Handler().postDelayed(() -> {
                    if (context !=null && !((Activity) context).isFinishing()) {
                        InputUtils.hideSoftKeyboard((Activity) context);
                    }

                }, 100);

            }
        });

        return this;

    }

    /**
     * 标题、输入提示
     */
    public CusInputDialog setTitle(String title,String inputHint) {
        this.inputHint = inputHint;
        tvTitle.setText(title);
        etBackNumberReason.setHint(inputHint);
        return this;
    }

    public CusInputDialog setInputLimit(int limit){
        // Each call adds another watcher, so calling this more than once stacks limits, and the
        // smallest one wins.
        etBackNumberReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Example with limit 5: pasting "abcdefg" shows the hint toast, replaces the text
                // with "abcde" and puts the cursor at 5. That setText fires this watcher again,
                // but the length now equals the limit, so it does not loop.
                if(!TextUtils.isEmpty(content) && content.length() > limit){
                    if(!TextUtils.isEmpty(inputHint)){
                        ToastUtils_j.show(inputHint);
                    }
                    etBackNumberReason.setText(content.substring(0,limit));
                    etBackNumberReason.setSelection(limit);

                }

            }
        });

        return this;
    }


    public interface OnOkClickListener {
        void onOKClick(String reason);
    }

}
