/*
 * Answers whether the terms-of-service dialog is needed by inverting the agreement flag that the
 * mPaaS PrivacyUtil reports for the given activity.
 */
package com.mpaas.privacypermission;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;

/**
 * 隐私协议相关判断
 */
public class CommonbizPrivacyUtil {

    /**
     * 用户还没同意隐私协议时需要弹出
     */
    public static boolean shouldShowTermsOfServiceDialog(Activity activity) {
        return !PrivacyUtil.isUserAgreed(activity);
    }
}
