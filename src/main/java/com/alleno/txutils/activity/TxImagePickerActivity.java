/*
 * Hosts the Boxing media picker with its own toolbar, title view and a picker fragment with a
 * white background, and post-processes the chosen media before returning. When the picker
 * finishes, each image that decodes is recompressed to JPEG in the photo cache on an IO thread,
 * and its path is rewritten in place. Images that fail to decode are dropped. Back on the main
 * thread, the intent handed to onBoxingFinish is set as the OK result only if at least one item
 * survives. The compression subscription is kept so onDestroy can cancel it.
 */
package com.alleno.txutils.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.R;
import com.bilibili.boxing_impl.ui.BoxingViewFragment;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.ToastUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TxImagePickerActivity extends AbsBoxingActivity {

    /**
     * Set by onCreateBoxingView and needed by setTitleTxt outside video mode.
     */
    private FixViewFragment mPickerFragment;

    /**
     * Only the latest compression run is stored here, so a second onBoxingFinish call replaces the
     * handle to the first.
     */
    private Subscription mCompressSubscription;

    @Override
    protected void onDestroy() {
        if (mCompressSubscription != null) {
            // Cancelling stops callbacks from a compression still running, so they cannot toast or
            // set a result after the activity is destroyed.
            mCompressSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing);
        createToolbar();
        BoxingConfig config = getBoxingConfig();
        // Outside video mode, this dereferences mPickerFragment, so onCreateBoxingView must
        // already have assigned it by this point.
        setTitleTxt(config);
    }

    @Override
    public AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias) {
        // A fragment already registered under this tag, for example one restored after recreation,
        // is reused instead of adding a second one; the cast assumes it was created as a
        // FixViewFragment.
        mPickerFragment = (FixViewFragment) getSupportFragmentManager()
                .findFragmentByTag("com.bilibili.boxing_impl.ui.BoxingViewFragment");
        if (mPickerFragment == null) {
            mPickerFragment = (FixViewFragment) new FixViewFragment().setSelectedBundle(medias);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost of the transaction possibly not being restored.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_layout, mPickerFragment,
                            "com.bilibili.boxing_impl.ui.BoxingViewFragment").
                    commitAllowingStateLoss();
        }
        return mPickerFragment;
    }

    private void createToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.nav_top_bar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's built-in title is hidden because the visible title is the separate
        // pick_album_txt view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setTitleTxt(BoxingConfig config) {
        TextView titleTxt = (TextView) this.findViewById(R.id.pick_album_txt);
        // Video mode gets a fixed title with its compound drawables cleared; every other mode
        // hands the title view to the fragment.
        if (config.getMode() == BoxingConfig.Mode.VIDEO) {
            titleTxt.setText(R.string.boxing_video_title);
            titleTxt.setCompoundDrawables(null, null, null, null);
        } else {
            mPickerFragment.setTitleTxt(titleTxt);
        }
    }

    @Override
    public void onBoxingFinish(final Intent intent, final List<BaseMedia> medias) {
        // The map step runs on Schedulers.io() and the subscriber on the main thread, so file
        // decoding and compression stay off the UI thread.
        mCompressSubscription = Observable.just(medias).map(new Func1<List<BaseMedia>, List<BaseMedia>>() {
            @Override
            public List<BaseMedia> call(List<BaseMedia> medias) {
                // A null list passes through as null, which the subscriber treats the same as
                // nothing usable.
                if (medias == null) {
                    return null;
                }
                // Failed items are collected and removed after the loop, because removing from
                // medias while iterating it could throw ConcurrentModificationException.
                List<BaseMedia> errorImagePathList = new ArrayList<BaseMedia>();
                for (BaseMedia baseMedia : medias) {
                    // Non-image media skip this block and pass through with their paths unchanged.
                    if (baseMedia instanceof ImageMedia) {
                        try {
                            Log.d("compress",baseMedia.getPath());
                            // A full decode is used as a readability check; a null bitmap marks
                            // the file as unusable, and it is dropped from the result.
                            Bitmap bitmap = BitmapFactory.decodeFile(baseMedia.getPath());
                            if(bitmap == null){
                                errorImagePathList.add(baseMedia);
                                continue;
                            }
                            // Writes a JPEG copy at quality 75 into the photo cache directory,
                            // leaving the source file untouched.
                            File compressedImageFile = new Compressor(TxImagePickerActivity.this)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(FileUtils.getPhotoCacheDir(TxImagePickerActivity.this).getAbsolutePath())
                                    .compressToFile(new File(baseMedia.getPath()));
                            // The path is switched only when the output exists and is non-empty;
                            // otherwise the item keeps pointing at its original file.
                            if(compressedImageFile.exists() && compressedImageFile.length() > 0){
                                baseMedia.setPath(compressedImageFile.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            // A failed compression is only printed, so the item stays in the list
                            // with its original, uncompressed path.
                            e.printStackTrace();
                        }

                    }
                }
                // For example, if two images are chosen and one fails to decode, one item remains
                // and the result is still returned.
                for (BaseMedia errorImagePath : errorImagePathList) {
                    medias.remove(errorImagePath);
                }
                return medias;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BaseMedia>>() {
                    @Override
                    public void call(List<BaseMedia> medias) {
                        // If every selected image failed to decode, the list is empty here, so a
                        // toast is shown and the picker stays open.
                        if(medias == null || medias.size() == 0){
                            ToastUtils.show("所选项目不可用");
                        }else{
                            // The intent received in onBoxingFinish is returned unchanged as the
                            // result.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and a toast is shown; the picker stays open with no
                        // result set.
                        throwable.printStackTrace();
                        ToastUtils.show("所选项目不可用");
                    }
                });
    }

    /**
     * Must be the fragment type used for the tag above, since onCreateBoxingView casts whatever it
     * finds to this class.
     */
    public static class FixViewFragment extends BoxingViewFragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflates the Boxing fragment layout itself and paints its container white instead of
            // using the parent's onCreateView.
            View view = inflater.inflate(R.layout.fragmant_boxing_view, container, false);
            LinearLayout containerLayout= (LinearLayout) view.findViewById(R.id.container);
            containerLayout.setBackgroundColor(Color.WHITE);

            return view;
        }
    }
}
