// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Container helpers and the providers registry: each provider is registered and looked up under
 * its interface's class name.
 */
public class H5Utils {

    private static final Map<String, Object> PROVIDERS = new HashMap<>();

    static {
        // The app center: there is no app-center server, so only a tiny app's id is known.
        PROVIDERS.put(H5AppProvider.class.getName(), new H5AppProvider() {
            @Override
            public AppInfo getAppInfo(String appId) {
                AppInfo appInfo = new AppInfo();
                appInfo.app_id = appId;
                return appInfo;
            }
        });
    }

    /**
     * The string under key, or "" when the object or the key is missing.
     */
    public static String getString(JSONObject param, String key) {
        if (param == null) {
            return "";
        }
        String value = param.getString(key);
        return value == null ? "" : value;
    }

    public static synchronized Object getProvider(String name) {
        return PROVIDERS.get(name);
    }

    public static synchronized void setProvider(String name, Object provider) {
        PROVIDERS.put(name, provider);
    }
}
