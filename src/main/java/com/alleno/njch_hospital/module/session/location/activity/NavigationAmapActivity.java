/*
 * Shows the address and coordinates carried by the launching Intent as plain text under a title,
 * with no map. Missing coordinate extras read as 0, and a missing address is shown as an empty
 * line.
 */
package com.alleno.njch_hospital.module.session.location.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 查看位置消息里的位置：地址与经纬度（没有地图 SDK，以文字显示）
 */
public class NavigationAmapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras absent from the Intent default to 0, so a bare launch shows 0.000000 for both
        // values.
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        String address = getIntent().getStringExtra("address");

        // 16 dp turned into pixels and truncated, e.g. 16 × 1.5 = 24 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(this);
        tvTitle.setText("位置");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvAddress = new TextView(this);
        tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvAddress.setPadding(0, padding, 0, 0);
        // Same text layout as LocationAmapActivity; a null address becomes "" so the literal
        // "null" is never printed.
        tvAddress.setText(String.format("%s\n经度 %.6f，纬度 %.6f", address == null ? "" : address, longitude, latitude));
        root.addView(tvAddress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
