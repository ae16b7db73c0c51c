// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

/**
 * Base of a JSAPI plugin. The container creates one for each page, calls onInitialize with the
 * page and onPrepare to learn its actions; an event of one of those actions goes first to
 * interceptEvent (true: consumed, no one else sees it), then to handleEvent (true: handled);
 * onRelease when the page closes.
 */
public class H5SimplePlugin {

    public void onInitialize(H5CoreNode node) {
    }

    public void onPrepare(H5EventFilter filter) {
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public void onRelease() {
    }
}
