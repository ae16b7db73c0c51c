// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;

/**
 * 发送位置：由应用的 LocationProvider 选位置。图标和名字取应用资源
 * drawable/message_plus_location_selector 与 string/input_panel_location。
 */
public class LocationAction extends BaseAction {

    public LocationAction() {
        super(0, 0);
    }

    @Override
    public int getIconResId() {
        int id = resource("drawable", "message_plus_location_selector");
        return id != 0 ? id : android.R.drawable.ic_menu_mylocation;
    }

    @Override
    public int getTitleId() {
        // This gives 0 when no container is set or the app has no string of this name. The UIKit
        // action instead passes fixed resource ids to its constructor.
        return resource("string", "input_panel_location");
    }

    private int resource(String type, String name) {
        Activity activity = getContainer() == null ? null : getActivity();
        return activity == null ? 0 : activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Override
    public void onClick() {
        LocationProvider provider = NimUIKit.getLocationProvider();
        if (provider == null) {
            ToastHelper.showToast(getActivity(), "定位不可用");
            return;
        }
        provider.requestLocation(getActivity(), (longitude, latitude, address) ->
                sendMessage(MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address)));
    }
}
