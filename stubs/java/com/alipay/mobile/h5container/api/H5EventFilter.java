// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

import java.util.HashSet;
import java.util.Set;

/**
 * The actions a plugin takes; a plugin adds them in onPrepare.
 */
public class H5EventFilter {

    private final Set<String> actions = new HashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
