/*
 * Dialog that asks for a free-text reason. The constructor inflates dialog_back_number and keeps
 * its title, input, confirm and cancel views, so the chained setters can run before showDialog
 * attaches the view and shows it. The buttons only respond after setOnConfirmClick: confirm
 * rejects blank input with a toast, and otherwise hands the raw text to the listener and
 * dismisses. Both buttons hide the soft keyboard 100 ms after dismissing. setInputLimit truncates
 * typed text to a maximum length.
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

/**
 * 退单原因输入对话框
 */
public class BackNumberDialog extends Dialog{
   private Context context;
   private View view;
   private String title;
   private String content;
   /**
    * Defaults applied by the no-argument showDialog.
    */
   private boolean isCanCanceledOnTouchOutside = true;
   private boolean isCancelable = true;
   String leftColor;
   String rightColor;
   /**
    * Set by setTitle. It serves both as the toast for blank confirmation and as the toast when
    * text is truncated.
    */
   String inputHint;


    /**
     * 自定义退单对话框
     * @param context
     */
   public BackNumberDialog(Context context) {
      super(context, R.style.CornerDialog);
      this.context = context;
      // context must be assigned before this call because inflation reads it.
      this.view = getDialogContentView();
      // 无title
      requestWindowFeature(Window.FEATURE_NO_TITLE);
   }
   TextView tvTitle;
   EditText etBackNumberReason;
   TextView tvConfirm;
   TextView tvCancel;
   public String getContent() {
      // Returns an empty string when the input view could not be found in the layout.
      if (etBackNumberReason!=null){
          return etBackNumberReason.getText().toString();
      }else {
          return "";
      }
   }

   /**
    * 显示dialog
    */
   public void showDialog() {
      //设置显示内容视图
      setContentView(view);
      setCanceledOnTouchOutside(isCanCanceledOnTouchOutside);
      setCancelable(isCancelable);
      show();
   }

   /**
    * One flag drives both settings, so passing false also stops the back key from closing the
    * dialog.
    */
   public void showDialog(boolean isCanCanceledOnTouchOutside){
      setContentView(view);
      setCancelable(isCanCanceledOnTouchOutside);
      setCanceledOnTouchOutside(isCanCanceledOnTouchOutside);
      show();
   }
    private View getDialogContentView(){
       View view = LayoutInflater.from(context).inflate(R.layout.dialog_back_number,null);
       tvTitle = (TextView)view.findViewById(R.id.tv_custom_dialog_title);
       etBackNumberReason = (EditText)view.findViewById(R.id.et_back_reason);
       tvConfirm = (TextView)view.findViewById(R.id.tv_custom_dialog_confirm);
       tvCancel = (TextView)view.findViewById(R.id.tv_custom_dialog_cancel);
       return view;
    }
    public interface OnOkClickListener{
       void onOKClick(String content);
    }

    public BackNumberDialog setOnConfirmClick(OnOkClickListener onOkClickListener){

       // Both click listeners are attached only here. The handlers cast context to Activity, so
       // the dialog must be built with an Activity.
       tvCancel.setOnClickListener(view -> {
          dismiss();
          // The keyboard is hidden on a 100 ms delay and skipped if the Activity is finishing by
          // then.
          new Handler().postDelayed(()->{
              if (context!=null && !((Activity)context).isFinishing()) {
                  InputUtils.hideSoftKeyboard((Activity) context);
              }
          }, 100);
       });
       tvConfirm.setOnClickListener(view -> {
           // Trimming applies only to the emptiness check. For example "  a " passes and the
           // listener still receives "  a ".
           if (TextUtils.isEmpty(getContent().trim())){
               // Shows "请输入" when no hint was set.
               ToastUtils.show(TextUtils.isEmpty(inputHint)?"请输入":inputHint);
               return;
           }
          // The listener must be non-null.
          onOkClickListener.onOKClick(getContent());
          dismiss();
          new Handler().postDelayed(()-> {
              if (context!=null && !((Activity)context).isFinishing()) {
                  InputUtils.hideSoftKeyboard((Activity) context);
              }
          }, 100);

       });
       return this;
    }

    public BackNumberDialog setTitle(String title,String inputHint){
       this.inputHint = inputHint;
       tvTitle.setText(title);
       etBackNumberReason.setHint(inputHint);
       return this;
    }

    /**
     * Each call adds another watcher. Setting the truncated text re-enters afterTextChanged, but
     * the length then equals the limit, so it stops. For example, with a limit of 10, pasting 15
     * characters keeps the first 10 and puts the cursor at 10.
     */
    public BackNumberDialog setInputLimit(final int length){

       etBackNumberReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content) && content.length() > length) {//如果长度大于输入的长度
                    if (!TextUtils.isEmpty(inputHint)) {
                        ToastUtils_j.show(inputHint);
                    }
                    etBackNumberReason.setText(content.substring(0, length));
                    etBackNumberReason.setSelection(length);
                }

            }
        });
       return this;
    }

    /**
     * Replaces the confirm button's label.
     */
    public BackNumberDialog setRightMsg(String msg){
       tvConfirm.setText(msg);
       return this;
    }
}
