// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plugin registration: its class, bundle, scope ("page": one instance for each page) and the
 * actions it takes ("a|b|c").
 */
public class H5PluginConfig {
    public String className;
    public String bundleName;
    public String scope;

    private final List<String> events = new ArrayList<>();

    public void setEvents(String events) {
        this.events.clear();
        if (events != null && events.length() > 0) {
            this.events.addAll(Arrays.asList(events.split("\\|")));
        }
    }

    public List<String> getEvents() {
        return events;
    }
}
