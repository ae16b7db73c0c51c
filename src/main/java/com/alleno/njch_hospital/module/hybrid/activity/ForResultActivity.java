/*
 * Runs a multiple-choice image picker from the Album library and returns the chosen images to the
 * activity that launched it. startForResult puts the allowed count into the intent, initView reads
 * it into mSelectCount, and initData then opens the picker with that count, so initView must run
 * first. Picking finishes with RESULT_OK and the list under "result_paths". Cancelling finishes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.alleno.njch_hospital.module.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alleno.njch_hospital.common.base.BaseActivity;
import com.yanzhenjie.album.Album;

public class ForResultActivity extends BaseActivity {

    /**
     * Request code the launching activity should match in onActivityResult.
     */
    public static final int SELECT_PIC_ALBUM = 0x4afe;
    private static final String PARAMS_0 = "PARAMS_0";
    private int mSelectCount;

    public static void startForResult(Activity activity, int selectCount) {

        Intent intent = new Intent(activity, ForResultActivity.class);

        intent.putExtra(PARAMS_0, selectCount);

        activity.startActivityForResult(intent, SELECT_PIC_ALBUM);

    }

    @Override
    public int getViewByXml() {
        return 0;
    }

    @Override
    public void initView() {
        parseIntent();
    }

    private void parseIntent() {
        // Falls back to 1 when the extra is absent, as happens when the activity is started
        // without startForResult.
        mSelectCount = getIntent().getIntExtra(PARAMS_0, 1);
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initData() {

        Album.image(this) // Image selection.
                .multipleChoice()
                .columnCount(3)
                .selectCount(mSelectCount)
                .camera(false)
                .filterMimeType(mimeType -> {
                    if (TextUtils.equals("image/gif", mimeType)) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .afterFilterVisibility(false)
                .onResult(result -> {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("result_paths", result);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .onCancel(result -> {
                    finish();
                })
                .start();
    }
}
