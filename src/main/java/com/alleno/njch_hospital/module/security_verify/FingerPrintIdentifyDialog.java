/*
 * Shows a non-cancelable fingerprint dialog and acts on the outcome of the scan. The constructor
 * inflates the layout, wires the cancel button and starts a session of up to five attempts right
 * away, before the dialog is shown. A match finishes the hosting activity, or LockActivity when
 * the context is not an activity; a failed or unstartable scan closes the dialog with a toast. The
 * dismiss override cancels the session, so every path that closes the dialog also stops the
 * sensor.
 */
package com.alleno.njch_hospital.module.security_verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.DisplayUtils;
import com.alleno.txutils.util.ToastUtils;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerPrintIdentifyDialog extends Dialog {
    TextView tvTitle;
    TextView tvContent;
    TextView tvConfirm;
    TextView tvCancel;
    private Context context;
    private View view;
    private static final int MAX_AVAILABLE_TIMES = 5;
    private FingerprintIdentify mFingerprintIdentify;

    public FingerPrintIdentifyDialog(Context context) {
        super(context, R.style.CornerDialog);
        // context must be set first, because getDialogContentView inflates with it and fills the
        // view fields that initData then reads.
        this.context = context;
        view = getDialogContentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
    }

    private void initData() {
        tvTitle.setText("\"" + context.getString(R.string.app_name) + "\" 的触控ID");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mFingerprintIdentify != null) {
                    mFingerprintIdentify.cancelIdentify();
                }
            }
        });
        initFinger();
    }

    public void initFinger() {
        mFingerprintIdentify = new FingerprintIdentify(context);
        //start fingerprint identify, max available times is 5
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                if (context instanceof Activity) {
                    dismiss();
                    ((Activity) context).finish();
                } else {
                    // Without an activity context this dialog has no screen of its own to finish,
                    // so LockActivity is finished by class through ActivityUtils.
                    ActivityUtils.getInstance().finishActivity(LockActivity.class);
                }
                if (mFingerprintIdentify != null) {
                    mFingerprintIdentify.cancelIdentify();
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // availableTimes is passed as the format argument of the string resource.
                ToastUtils.show(context.getString(R.string.finger_print_not_match,availableTimes));
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Closing the dialog here also cancels the session through the dismiss override.
                dismiss();
                ToastUtils.show("指纹验证失败，请使用手势验证");
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                dismiss();
                ToastUtils.show("指纹验证启动失败，请使用手势验证");
            }
        });

    }

    /**
     * 展示弹框
     *
     * @param cancelable 是否可以取消
     */
    private void showDialog(boolean cancelable) {
        // setContentView attaches the view inflated in the constructor; cancelable controls both
        // the back key and taps outside the dialog.
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        if (context != null) {
            show();
        }
    }

    /**
     * 展示弹框
     */
    public void showDialog() {
        // The dialog is shown only when the sensor is usable, and then always as non-cancelable,
        // which leaves the cancel button and the scan callbacks as the ways it closes itself.
        if (mFingerprintIdentify.isFingerprintEnable()) {
            showDialog(false);
        }
    }

    /**
     * 获取弹框内容布局
     *
     * @return 弹框内容布局
     */
    private View getDialogContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_finger_print_identify, null);
        tvTitle = view.findViewById(R.id.tv_custom_dialog_title);
        tvContent = view.findViewById(R.id.tv_custom_dialog_content);
        // 16 dp of side padding is converted to pixels for the screen's density.
        tvContent.setPadding(DisplayUtils.dp2px(context, 16), 0, DisplayUtils.dp2px(context, 16), 0);
        tvConfirm = view.findViewById(R.id.tv_custom_dialog_confirm);
        tvCancel = view.findViewById(R.id.tv_custom_dialog_cancel);
        return view;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }
}
