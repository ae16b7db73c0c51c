// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mpaas.nebula.adapter.api.MPTinyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's services, found by their interface name, and the micro applications running.
 * A micro application runs in the H5 container's page ({@link H5Activity}).
 */
public class MicroApplicationContext {

    private final Map<String, Object> mServices = new HashMap<>();
    private final List<MicroApplication> mApplications = new ArrayList<>();

    MicroApplicationContext() {
        mServices.put(H5Service.class.getName(), new H5Service());
        mServices.put(ScanService.class.getName(), new ScanService());
    }

    /**
     * The service registered under that interface name, or null.
     */
    public Object findServiceByInterface(String interfaceName) {
        return mServices.get(interfaceName);
    }

    /**
     * The micro application started last that is still running, or null.
     */
    public synchronized MicroApplication getTopApplication() {
        return mApplications.isEmpty() ? null : mApplications.get(mApplications.size() - 1);
    }

    /**
     * Opens the tiny app targetAppId in a container page. Its page is params' "url" if given,
     * otherwise the app's index on the tiny-app virtual host (MPTinyHelper), followed by
     * "#" + params' "page" when there is one.
     */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Bundle extras = params == null ? new Bundle() : new Bundle(params);
        extras.putString(H5Activity.EXTRA_APP_ID, targetAppId);
        if (TextUtils.isEmpty(extras.getString(H5Activity.EXTRA_URL))) {
            String vhost = MPTinyHelper.getInstance().getTinyAppVHost();
            if (!TextUtils.isEmpty(vhost)) {
                String url = "https://" + targetAppId + "." + vhost + "/index.html";
                String page = extras.getString("page");
                if (!TextUtils.isEmpty(page)) {
                    url += "#" + page;
                }
                extras.putString(H5Activity.EXTRA_URL, url);
            }
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by the container page of a tiny app when it opens.
     */
    public synchronized void onApplicationStarted(MicroApplication application) {
        mApplications.add(application);
    }

    /**
     * Called by the container page of a tiny app when it closes.
     */
    public synchronized void onApplicationFinished(MicroApplication application) {
        mApplications.remove(application);
    }
}
