/*
 * Forwards page resume and pause events to MobclickAgent through a stateless singleton.
 */
package com.alleno.txutils.util.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计：转交友盟统计（MobclickAgent）的页面进入/离开。
 */
public class AnalysisUtils {

    private static AnalysisUtils instance;

    private AnalysisUtils() {
    }

    public static synchronized AnalysisUtils getInstance() {
        if (instance == null) {
            instance = new AnalysisUtils();
        }
        return instance;
    }

    /**
     * Each onResume should be matched by an onPause for the same context, because MobclickAgent
     * measures the time between the two.
     */
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
