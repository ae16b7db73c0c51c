// Stand-in for the customised RongCloud IMKit 2.x (not served): ZdDefaultLocationPlugin, the location plugin: the
// location screen (sending mode, request code 1) returns lat, lng, poi and thumb for the conversation to send.
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class ZdDefaultLocationPlugin implements IPluginModule {

    private static final int REQUEST_LOCATION = 0x01;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), ZdAMapLocationActivity.class)
                .putExtra(ZdAMapLocationActivity.EXTRA_MODE, ZdAMapLocationActivity.MODE_SEND);
        extension.startActivityForPluginResult(intent, REQUEST_LOCATION, this);
        extension.collapseExtension();
    }

    /** The conversation screen sends the location itself (ComConversationFragment); nothing is left to do here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
