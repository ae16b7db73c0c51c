package com.alleno.txutils;

import android.content.Context;

/**
 * 工具库入口：保存 Application Context 和界面配置，Application 启动时调用 init
 */
public class TxUtils {

    private static volatile TxUtils mInstance;

    private Context mContext;
    private final Configuration mConfiguration = new Configuration();

    private TxUtils() {
    }

    public static TxUtils getInstance() {
        if (mInstance == null) {
            synchronized (TxUtils.class) {
                if (mInstance == null) {
                    mInstance = new TxUtils();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    /**
     * 界面配置
     */
    public static class Configuration {

        private final int colorPrimary = R.color.colorPrimary;

        /**
         * 标题栏颜色资源 id
         */
        public int getColorPrimary() {
            return colorPrimary;
        }
    }
}
