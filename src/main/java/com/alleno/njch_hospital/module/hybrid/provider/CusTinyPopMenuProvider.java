/*
 * Supplies the tiny-app pop-up menu with a single About entry that opens an about screen. Every
 * call builds a new list holding that same one item, whatever appId is passed.
 */
package com.alleno.njch_hospital.module.hybrid.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebula.provider.TinyPopMenuItem;
import com.alipay.mobile.nebula.provider.TinyPopMenuProvider;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.hybrid.activity.AboutTinyAppActivity;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CusTinyPopMenuProvider implements TinyPopMenuProvider {

    @Override
    public List<TinyPopMenuItem> fetchMenuItems(String appId) {
        List<TinyPopMenuItem> resultList = new ArrayList<TinyPopMenuItem>();
        resultList.add(new TinyPopMenuItem.Builder()
                .setId("1000")
                .setIcon(H5AppProxyUtil.getResources().getDrawable(R.mipmap.ic_about_circle))
                .setName("关于")
                .setCallback(new TinyPopMenuItem.TinyPopMenuItemClickListener() {
                    @Override
                    public void onClick(Context context, Bundle bundle) {
                        TxLog.e("关于小程序： " + bundle.toString());
                        // Opens the screen from the current top activity rather than the context
                        // given to onClick, so it relies on ActivityUtils holding a live
                        // foreground activity.
                        Activity curActivity = ActivityUtils.getInstance().getTopActivity();
                        AboutTinyAppActivity.Companion.start(curActivity);
                    }
                })
                .build());
        return resultList;
    }
}
