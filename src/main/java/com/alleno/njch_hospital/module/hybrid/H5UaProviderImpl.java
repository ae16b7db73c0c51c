package com.alleno.njch_hospital.module.hybrid;

import com.alipay.mobile.nebula.provider.H5UaProvider;

/**
 * 为 UA 添加自定义标识
 * <p>
 * H5 代码中通过 navigator.userAgent 获取 User Agent
 */
public class H5UaProviderImpl implements H5UaProvider {
    @Override
    public String getUa(String s) {
        // The marker is appended with no separator, so pages must match it as a substring.
        return s + "examplecorp1221doctor";
    }
}
