// Stand-in for boxing-impl (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing_impl.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picking screen's body: the device's images (newest first) in a three-column grid of
 * R.id.media_recycleview. In single mode a tap picks the image and ends picking; in multi mode
 * taps mark images up to the config's maximum and R.id.choose_ok_btn ends picking with them.
 * The subclass supplies the view (onCreateView) holding those two ids.
 */
public class BoxingViewFragment extends AbsBoxingViewFragment {

    private static final int SPAN_COUNT = 3;

    private final List<BaseMedia> mMedias = new ArrayList<>();
    private MediaAdapter mAdapter;
    private TextView mOkBtn;

    /**
     * Shows the name of the album on view, all images, in the screen's title.
     */
    public void setTitleTxt(TextView titleTxt) {
        // The title is fixed to all images in this stub, and there is no album list behind it; in
        // boxing-impl the title can be tapped to switch albums.
        titleTxt.setText("全部图片");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.media_recycleview);
        mOkBtn = (TextView) view.findViewById(R.id.choose_ok_btn);
        mAdapter = new MediaAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), SPAN_COUNT));
        recyclerView.setAdapter(mAdapter);
        boolean multi = getPickerConfig().getMode() == BoxingConfig.Mode.MULTI_IMG;
        mOkBtn.setVisibility(multi ? View.VISIBLE : View.GONE);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSelectedMedias().isEmpty()) {
                    onFinish(getSelectedMedias());
                }
            }
        });
        updateOkBtn();
        loadMedias(view.getContext().getApplicationContext());
    }

    private void updateOkBtn() {
        int count = getSelectedMedias().size();
        mOkBtn.setEnabled(count > 0);
        mOkBtn.setText(count > 0 ? "确定(" + count + "/" + getPickerConfig().getMaxCount() + ")" : "确定");
    }

    /**
     * Reads the image paths from the media store off the main thread, then shows them.
     */
    private void loadMedias(final Context context) {
        // This stub reads every image in one query on a plain thread, newest first. It does not
        // page the results, add a camera tile or list videos. boxing-impl does these through the
        // picker's loader.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> medias = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            if (path != null && new File(path).exists()) {
                                medias.add(new ImageMedia(path));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMedias.clear();
                        mMedias.addAll(medias);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    private int selectedIndex(BaseMedia media) {
        List<BaseMedia> selected = getSelectedMedias();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onMediaClick(int position) {
        BaseMedia media = mMedias.get(position);
        if (getPickerConfig().getMode() != BoxingConfig.Mode.MULTI_IMG) {
            List<BaseMedia> single = new ArrayList<>();
            single.add(media);
            onFinish(single);
            return;
        }
        int index = selectedIndex(media);
        if (index >= 0) {
            getSelectedMedias().remove(index);
        } else if (getSelectedMedias().size() >= getPickerConfig().getMaxCount()) {
            Toast.makeText(getContext(), "最多只能选择" + getPickerConfig().getMaxCount() + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            getSelectedMedias().add(media);
        }
        mAdapter.notifyItemChanged(position);
        updateOkBtn();
    }

    private static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        MediaHolder(FrameLayout itemView, ImageView image, TextView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int side = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / SPAN_COUNT
                    : context.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            FrameLayout item = new FrameLayout(context);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(0xFF00C4C4);
            check.setGravity(Gravity.CENTER);
            check.setText("✓");
            int checkSide = side / 5;
            item.addView(check, new FrameLayout.LayoutParams(checkSide, checkSide, Gravity.TOP | Gravity.END));
            final MediaHolder holder = new MediaHolder(item, image, check);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onMediaClick(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            BaseMedia media = mMedias.get(position);
            RequestOptions options = new RequestOptions().centerCrop();
            if (getPickerConfig().getMediaPlaceHolderRes() != 0) {
                options = options.placeholder(getPickerConfig().getMediaPlaceHolderRes());
            }
            Glide.with(holder.image).load(new File(media.getPath())).apply(options).into(holder.image);
            holder.check.setVisibility(selectedIndex(media) >= 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mMedias.size();
        }
    }
}
