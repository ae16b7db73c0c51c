// Stand-in for the mPaaS Nebula adapter API (not served): a plain stand-in written from this app's calls.
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.ui.H5Activity;

/**
 * The H5 container's entry: opens URLs and tiny apps in container pages, registers plugins and
 * the app's providers.
 */
public class MPNebula {

    /**
     * Opens the URL in a new container page; params are the page's start parameters.
     */
    public static void startUrl(String url, Bundle params) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(H5Activity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startApp(String appId) {
        startApp(appId, null);
    }

    /**
     * Opens the tiny app in a new container page (see MicroApplicationContext.startApp).
     */
    public static void startApp(String appId, Bundle params) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, params);
    }

    /**
     * Registers a plugin class for the actions given; each page created afterwards gets an
     * instance of it.
     */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        H5PluginConfig config = new H5PluginConfig();
        config.className = className;
        config.bundleName = bundleName;
        config.scope = scope;
        StringBuilder events = new StringBuilder();
        for (String action : actions) {
            if (events.length() > 0) {
                events.append("|");
            }
            events.append(action);
        }
        config.setEvents(events.toString());
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        h5Service.addPluginConfig(config);
    }

    /**
     * The title bars of the pages opened afterwards come from this provider.
     */
    public static void setCustomViewProvider(H5ViewProvider provider) {
        H5Utils.setProvider(H5ViewProvider.class.getName(), provider);
    }

    public static void setUa(H5UaProvider provider) {
        H5Utils.setProvider(H5UaProvider.class.getName(), provider);
    }

    /**
     * Updates the tiny-app packages from the app center. There is no app-center server here and
     * no package is held, so there is nothing to update: the callback is told of success.
     */
    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        if (callback != null) {
            callback.onResult(true, false);
        }
    }
}
