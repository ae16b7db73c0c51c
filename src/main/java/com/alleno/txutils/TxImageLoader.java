package com.alleno.txutils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）。
 */
public class TxImageLoader {

    private static TxImageLoader instance;

    private TxImageLoader() {
    }

    public static synchronized TxImageLoader getInstance() {
        if (instance == null) {
            instance = new TxImageLoader();
        }
        return instance;
    }

    /**
     * 把 url 指向的图片加载进 imageView；Activity 已销毁时不加载。
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
