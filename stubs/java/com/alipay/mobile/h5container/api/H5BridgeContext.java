// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer channel of one JSAPI call: sendBridgeResult hands the result to the page's callback.
 */
public interface H5BridgeContext {

    /**
     * Sends the result (null: an empty object) to the caller; false when there is no caller to
     * answer.
     */
    boolean sendBridgeResult(JSONObject result);

    /**
     * The activity showing the page that made the call.
     */
    Activity getActivity();
}
