/*
 * Implements the NIM UIKit location provider with the app's map activities. Each call first
 * requests coarse and fine location permission through TxPermissionsManager. On a grant,
 * requestLocation opens the location picker and hands it the UIKit callback, and openMap opens the
 * navigation screen with the given coordinates and address. On a denial both show the same short
 * toast and stop there, so the callback passed to requestLocation is not invoked in that case.
 */
package com.alleno.njch_hospital.module.session.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alleno.njch_hospital.module.session.location.activity.LocationAmapActivity;
import com.alleno.njch_hospital.module.session.location.activity.NavigationAmapActivity;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 基于高德地图定位、地图打开实现。
 */
public class NimDemoLocationProvider implements LocationProvider {
    /**
     * Both methods request this same pair of permissions on every call.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void requestLocation(final Context context, final Callback callback) {
        // The context is cast to Activity, so callers must pass an Activity context or a
        // ClassCastException is thrown before any permission check.
        TxPermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult((Activity) context, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        LocationAmapActivity.start(context, callback);
                    }

                    @Override
                    public void onDenied(String permission) {
                        // The denied permission name is ignored, so the message is the same
                        // whichever of the two permissions was refused.
                        Toast.makeText(context,"调用位置被禁止",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void openMap(final Context context, double longitude, double latitude, String address) {
        // The intent is built before the permission request so the grant callback only has to
        // launch it. The parameters arrive in longitude-then-latitude order and are stored as
        // double extras.
        final Intent intent = new Intent(context, NavigationAmapActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", address);
        TxPermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult((Activity) context, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(context,"调用位置被禁止",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
