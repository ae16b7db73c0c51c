// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/**
 * One JSAPI event: its action name, its parameter object and the page it came from.
 */
public class H5Event {

    private final String action;
    private final JSONObject param;
    private final H5Page h5page;

    public H5Event(String action, JSONObject param, H5Page h5page) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.h5page = h5page;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getH5page() {
        return h5page;
    }
}
