// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 container service: the plugins registered for pages, and page creation.
 */
public class H5Service {

    private final List<H5PluginConfig> pluginConfigs = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers a plugin class: every page created afterwards gets its own instance. A class
     * registered again is registered with its new config in place of the old one.
     */
    public synchronized void addPluginConfig(H5PluginConfig config) {
        for (int i = 0; i < pluginConfigs.size(); i++) {
            if (pluginConfigs.get(i).className.equals(config.className)) {
                pluginConfigs.set(i, config);
                return;
            }
        }
        pluginConfigs.add(config);
    }

    public synchronized List<H5PluginConfig> getPluginConfigs() {
        return new ArrayList<>(pluginConfigs);
    }

    /**
     * A page for the activity with the bundle's parameters; its "url", if any, starts loading.
     */
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        H5PageImpl page = new H5PageImpl(activity, bundle.getParams(), getPluginConfigs());
        page.loadStartUrl();
        return page;
    }

    /**
     * As createPage, the page being handed to the listener on the main thread.
     */
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getH5Page(createPage(activity, bundle));
            }
        });
    }
}
