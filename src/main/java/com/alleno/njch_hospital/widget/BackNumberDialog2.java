/*
 * Reason-input dialog with a hard 100-character limit checked on confirmation. The constructor
 * inflates dialog_back_number and keeps its four views, so the chained setters can be called
 * before showDialog attaches and shows it. Nothing reacts to clicks until setOnConfirmClick wires
 * both buttons. Confirm rejects blank text, then text longer than 100 characters, each with a
 * toast; otherwise it passes the text to the listener and dismisses. Either button hides the soft
 * keyboard 100 ms after dismissal.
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
 * 退单原因输入对话框（输入不超过100字）
 */
public class BackNumberDialog2 extends Dialog{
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
    * Hint set by setTitle and reused as toast text for blank input and for truncation.
    */
   String inputHint;


    /**
     * 自定义退单对话框
     * @param context
     */
   public BackNumberDialog2(Context context) {
      super(context, R.style.CornerDialog);
      this.context = context;
      // context is assigned first because the inflater reads it.
      this.view = getDialogContentView();
      // 无title
      requestWindowFeature(Window.FEATURE_NO_TITLE);
   }
   TextView tvTitle;
   EditText etBackNumberReason;
   TextView tvConfirm;
   TextView tvCancel;
   public String getContent() {
      // An empty string is returned if the layout has no matching input view.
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
    * A single flag controls both back-key and outside-touch cancellation.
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

    public BackNumberDialog2 setOnConfirmClick(OnOkClickListener onOkClickListener){
       // Listeners exist only after this call. Their handlers cast context to Activity, which is
       // therefore required.
       tvCancel.setOnClickListener(view -> {
          dismiss();
          // Hiding the keyboard waits 100 ms and is skipped if the Activity is finishing by then.
          new Handler().postDelayed(()->{
              if (context!=null && !((Activity)context).isFinishing()) {
                  InputUtils.hideSoftKeyboard((Activity) context);
              }
          }, 100);
       });
       tvConfirm.setOnClickListener(view -> {
           // Blank or whitespace-only text is rejected, but the untrimmed text is what is later
           // measured and delivered.
           if (TextUtils.isEmpty(getContent().trim())){
               // Falls back to "请输入" when no hint exists.
               ToastUtils.show(TextUtils.isEmpty(inputHint)?"请输入":inputHint);
               return;
           }
           // Counts the untrimmed String.length, so 98 letters plus three spaces (101) is
           // rejected. If setInputLimit was given a smaller length, truncation already keeps the
           // text below this check.
           if (getContent().length()>100){
               ToastUtils.show("常用语字数限制为100字");
               return;
           }
          // onOkClickListener must not be null.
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

    public BackNumberDialog2 setTitle(String title, String inputHint){
       this.inputHint = inputHint;
       tvTitle.setText(title);
       etBackNumberReason.setHint(inputHint);
       return this;
    }

    /**
     * Every call registers one more watcher. The truncating setText re-triggers the watcher, which
     * then sees exactly length characters and stops. For example, a limit of 20 and a 25-character
     * paste leaves 20 characters with the cursor at the end.
     */
    public BackNumberDialog2 setInputLimit(final int length){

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
     * Sets the confirm button's text.
     */
    public BackNumberDialog2 setRightMsg(String msg){
       tvConfirm.setText(msg);
       return this;
    }
}
