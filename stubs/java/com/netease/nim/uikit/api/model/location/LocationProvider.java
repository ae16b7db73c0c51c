// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

/**
 * 位置：选一个位置发出去，或者打开地图看一个位置。由应用提供。
 */
public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
