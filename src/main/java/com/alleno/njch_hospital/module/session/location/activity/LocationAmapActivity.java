/*
 * Gets one location fix from the AMap client, shows the result, and passes longitude, latitude and
 * address to a LocationProvider.Callback when the user taps send. start puts the callback in a
 * static field, and sendLocation reads it later. onCreate builds the views and then starts
 * locating. onLocationChanged fills the fields and enables the button. The button sends and
 * finishes the screen. onDestroy releases the client, and clears the callback only when the
 * activity is really finishing.
 */
package com.alleno.njch_hospital.module.session.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 发送位置：高德定位一次，显示定位到的地址，点“发送”交给会话
 */
public class LocationAmapActivity extends AppCompatActivity implements AMapLocationListener {

    /**
     * Static, so the whole class has one callback: a second start before the first screen finishes
     * replaces it for both screens.
     */
    private static LocationProvider.Callback callback;

    private AMapLocationClient locationClient;
    private TextView tvAddress;
    private Button btnSend;
    private double longitude;
    private double latitude;
    private String address;

    public static void start(Context context, LocationProvider.Callback callback) {
        LocationAmapActivity.callback = callback;
        context.startActivity(new Intent(context, LocationAmapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        // Started after setContentView because onLocationChanged writes to tvAddress and btnSend,
        // which buildContentView creates.
        startLocation();
    }

    private LinearLayout buildContentView() {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(this);
        tvTitle.setText("我的位置");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvAddress = new TextView(this);
        tvAddress.setText("定位中...");
        tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvAddress.setPadding(0, padding, 0, padding);
        root.addView(tvAddress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnSend = new Button(this);
        btnSend.setText("发送");
        // Stays disabled until a successful fix, so sendLocation cannot run with the default 0
        // coordinates and a null address.
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(v -> sendLocation());
        root.addView(btnSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void startLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is requested, so the listener is expected to get one result and no further
        // updates.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result or any nonzero error code only shows failure text; the fields keep their
        // defaults and the button stays as it was.
        if (location == null || location.getErrorCode() != 0) {
            tvAddress.setText("定位失败：" + (location == null ? "" : location.getErrorInfo()));
            return;
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        // Uses the POI name when the address is null or empty.
        address = TextUtils.isEmpty(location.getAddress()) ? location.getPoiName() : location.getAddress();
        // Six decimals, e.g. a longitude of 118.78 shows as 118.780000.
        tvAddress.setText(String.format("%s\n经度 %.6f，纬度 %.6f", address, longitude, latitude));
        btnSend.setEnabled(true);
    }

    private void sendLocation() {
        // With no callback, for example after a finishing screen cleared it, the screen just
        // closes without sending.
        if (callback != null) {
            callback.onSuccess(longitude, latitude, address);
        }
        finish();
    }

    private int dp(int value) {
        // The product is truncated, e.g. 16 at density 2.75 gives 44 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Stops locating first, then releases the client.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // 转屏等重建时新的界面还要用它发送
        if (isFinishing()) {
            callback = null;
        }
    }
}
