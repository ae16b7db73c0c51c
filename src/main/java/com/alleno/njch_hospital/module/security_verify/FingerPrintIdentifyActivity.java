/*
 * Shows a fingerprint prompt screen that closes itself once the sensor matches a finger. initData
 * creates the FingerprintIdentify helper and, if the sensor is usable, starts a session of up to
 * three attempts; start begins every session and clears mIdentifyCancelled. onPause cancels the
 * session and sets that flag, and onResume restarts only when the flag is set and the sensor is
 * still usable, so a session runs only while the screen is in the foreground. The cancel button
 * closes the screen and hands over to LockActivity.
 */
package com.alleno.njch_hospital.module.security_verify;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.txutils.log.TxLog;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@Route(path = TxRouter.FingerPrintIdentifyActivity)
public class FingerPrintIdentifyActivity extends BaseActivity {


    @BindView(R.id.tv_custom_dialog_title)
    TextView tvCustomDialogTitle;
    @BindView(R.id.tv_custom_dialog_content)
    TextView tvCustomDialogContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private static final int MAX_AVAILABLE_TIMES = 3;
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Set by onPause and cleared by start; it tells onResume that a session was stopped and must
     * be started again.
     */
    private boolean mIdentifyCancelled;


    public void start() {
        mIdentifyCancelled = false;
        // Only a match closes the screen; a mismatch, a failure or a locked device changes nothing
        // here.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                finish();
            }

            @Override
            public void onNotMatch(int availableTimes) {

            }

            @Override
            public void onFailed(boolean isDeviceLocked) {

            }

            @Override
            public void onStartFailedByDeviceLocked() {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops identification whenever the screen leaves the foreground; onResume starts it
        // again.
        mFingerprintIdentify.cancelIdentify();
        mIdentifyCancelled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIdentifyCancelled && mFingerprintIdentify.isFingerprintEnable()) {
            start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFingerprintIdentify.cancelIdentify();
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_finger_print_identify;
    }

    @Override
    public void initView() {
        tvCustomDialogTitle.setText("\"" + getString(R.string.app_name) + "\" 的触控ID");
    }

    @Override
    public void initData() {
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        if (!mFingerprintIdentify.isFingerprintEnable()) {
            TxLog.e("指纹功能不可用");
        } else {
            start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        start();
    }


    @Override
    public int getTransBarId() {
        return 0;
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
        // Cancels the session before LockActivity opens, so the sensor stops listening even though
        // finish only takes effect after this handler returns.
        mFingerprintIdentify.cancelIdentify();
        LockActivity.start(this);
    }
}
