// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Container helpers and the providers registry: each provider is registered and looked up under
 * its interface's class name.
 */
public class H5Utils {

    private static final Map<String, Object> PROVIDERS = new HashMap<>();

    static {
        // The app center: a tiny app's id, with its version and icon as the API stand-in's tiny apps give them.
        PROVIDERS.put(H5AppProvider.class.getName(), new H5AppProvider() {
            @Override
            public AppInfo getAppInfo(String appId) {
                AppInfo appInfo = new AppInfo();
                appInfo.app_id = appId;
                String base = System.getProperty("api.base.url");
                if (base == null) {
                    return appInfo;
                }
                Request request = new Request.Builder().url(base + (base.endsWith("/") ? "" : "/") + "app/app_id/" + appId).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    JSONObject app = JSONObject.parseObject(response.body().string()).getJSONObject("data");
                    if (app != null) {
                        appInfo.version = app.getString("version");
                        appInfo.icon_url = app.getString("icon_url");
                    }
                } catch (IOException | RuntimeException e) {
                    // not known to the app center: the id alone
                }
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
