// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Starts a picker screen (an AbsBoxingActivity) with a config, and reads the picked media back
 * from its result.
 */
public class Boxing {

    static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        this.mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        mIntent = new Intent(context, cls);
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The media picked, from the picker's result intent; null without one.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        return (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
