/*
 * Shows a feedback form: submitting with empty text toasts the field's hint, otherwise a loading
 * dialog is shown, and after one second a thank-you toast appears and the screen closes; the
 * entered text is not used beyond the emptiness check.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.txutils.util.ToastUtils;

public class FeedbackActivity extends BaseTitleActivity{
    private Button btCommit;
    private EditText etFeedbackContent;

    public static void start(Activity from) {
        Intent intent = new Intent(from, FeedbackActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void setTitleName(TextView titleTv) {
        titleTv.setText("举报反馈");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        btCommit = (Button) findViewById(R.id.btCommit);
        etFeedbackContent = (EditText) findViewById(R.id.etFeedbackContent);

        btCommit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etFeedbackContent.getText().toString())){
                ToastUtils.show(etFeedbackContent.getHint());
            }else{
                LoadingDialog dialog = new LoadingDialog(FeedbackActivity.this);
                dialog.show();
                // The Handler is created on the main thread, so the toast, dismiss and finish run
                // there after 1000 ms.
                new Handler().postDelayed(() -> {
                    ToastUtils.show("提交成功，感谢您的反馈");
                    if (dialog != null) {
                        dialog.dismiss();
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {

    }
}
