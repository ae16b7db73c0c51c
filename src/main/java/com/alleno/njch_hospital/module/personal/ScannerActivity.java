/*
 * Runs a camera QR scanner that can also decode a picture chosen from the album. The camera runs
 * between onStart and onStop, and decoded text from both the camera and a picked image comes back
 * through onScanQRCodeSuccess. When the screen is opened through startForResult, the first result
 * goes back to the caller under SCAN_RESULT and the screen closes. Otherwise each result is only
 * logged, the phone vibrates and spotting restarts.
 */
package com.alleno.njch_hospital.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.txutils.activity.TxImagePickerActivity;

import java.util.ArrayList;

/**
 * @desc 扫码
 */
public class ScannerActivity extends AppCompatActivity implements QRCodeView.Delegate {

    private static final String TAG = ScannerActivity.class.getSimpleName();
    /**
     * Request code for callers of startForResult, derived from the hash of the simple class name;
     * SCAN_RESULT is the extra key that holds the scanned text.
     */
    public static final Integer SCAN_CODE = TAG.hashCode();
    public static final String SCAN_RESULT = TAG;

    private ZXingView mZXingView;
    /**
     * True only when the launching intent carries is_native_result=true, which startForResult
     * sets; it decides whether a scan ends the screen.
     */
    private boolean isFromNative = false;

    /**
     * Request code for the album picker, checked in onActivityResult.
     */
    private static final int SELECT_PIC = 666;


    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        StatusBarUtils.setStatusBar(this, R.id.rl_title);
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        tvTitle.setText("扫一扫");

        ivLeft.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Stops the camera before finishing; onStop stops it again as the screen goes
                // away.
                mZXingView.stopCamera();
                finish();
            }
        });

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("相册");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Boxing single-image picker through TxImagePickerActivity; the chosen
                // file comes back in onActivityResult under SELECT_PIC.
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image)).withIntent(ScannerActivity.this, TxImagePickerActivity.class).start(ScannerActivity.this, SELECT_PIC);
            }
        });
        isFromNative = getIntent().getBooleanExtra("is_native_result", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        // Starts detection and draws the scan frame; onScanQRCodeSuccess and onActivityResult
        // restart spotting later on.
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for each decoded code.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // In result mode the text goes back as a String extra under SCAN_RESULT; otherwise it is
        // not passed anywhere beyond the log.
        if (isFromNative) {
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, result));
            finish();
        } else {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged; the user sees no message and the screen stays open.
        Log.e(TAG, "打开相机出错");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts on every return, even when the picker was cancelled, so the camera
        // scan resumes.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PIC) {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // Only the first picked item is decoded; an empty or missing result leaves the
                // camera scan running, and a decoded image reports through onScanQRCodeSuccess.
                if (medias != null && medias.size() > 0) {
                    String path = medias.get(0).getPath();
                    mZXingView.decodeQRCode(path);
                }
            }
        }
    }

    /**
     * 以startForResult方式跳转
     * @param currentActivity
     * @param requestCode
     */
    public static void startForResult(Activity currentActivity, int requestCode) {
        // Sets is_native_result so the first scan is returned through setResult; the caller reads
        // it under SCAN_RESULT in its own onActivityResult for requestCode.
        currentActivity.startActivityForResult(new Intent(currentActivity, ScannerActivity.class).putExtra("is_native_result", true), requestCode);
    }
}
