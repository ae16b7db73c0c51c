// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picking fragment: it holds the config and the media picked so far, and hands the
 * finished pick to its AbsBoxingActivity.
 */
public abstract class AbsBoxingViewFragment extends Fragment {

    private BoxingConfig mConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
    private ArrayList<BaseMedia> mSelectedMedias = new ArrayList<>();

    public AbsBoxingViewFragment setSelectedBundle(ArrayList<BaseMedia> selectedMedias) {
        if (selectedMedias != null) {
            mSelectedMedias = selectedMedias;
        }
        return this;
    }

    void setPickerConfig(BoxingConfig config) {
        mConfig = config;
    }

    protected BoxingConfig getPickerConfig() {
        return mConfig;
    }

    protected ArrayList<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    /**
     * Ends picking with these media: the result intent and onBoxingFinish share one list, so
     * changes the activity makes to it are in the result.
     */
    protected void onFinish(List<BaseMedia> medias) {
        ArrayList<BaseMedia> result = new ArrayList<>(medias);
        Intent intent = new Intent();
        intent.putExtra(Boxing.EXTRA_RESULT, result);
        if (getActivity() instanceof AbsBoxingActivity) {
            ((AbsBoxingActivity) getActivity()).onBoxingFinish(intent, result);
        }
    }
}
