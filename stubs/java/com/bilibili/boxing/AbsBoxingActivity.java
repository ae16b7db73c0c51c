// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a picker screen: on create it reads the config it was started with and asks the
 * subclass for the picking fragment; when picking is done, onBoxingFinish gets the result intent
 * (holding the picked list) and the same list.
 */
public abstract class AbsBoxingActivity extends AppCompatActivity {

    private BoxingConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        }
        AbsBoxingViewFragment view = onCreateBoxingView(new ArrayList<BaseMedia>());
        view.setPickerConfig(mConfig);
    }

    public BoxingConfig getBoxingConfig() {
        return mConfig;
    }

    public abstract AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias);

    public abstract void onBoxingFinish(Intent intent, List<BaseMedia> medias);
}
