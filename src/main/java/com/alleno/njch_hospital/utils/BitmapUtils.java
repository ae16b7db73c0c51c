/*
 * Bitmap helpers: rotateBitmap returns a rotated copy, and compressBitmap runs scaleDown and a
 * JPEG write on an RxJava io thread, then delivers the file on the main thread. scaleDown keeps
 * the aspect ratio while bringing the longer side down to MAX_SIDE.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片旋转与压缩。
 */
public class BitmapUtils {

    /**
     * 压缩后的长边上限，像素。
     */
    private static final int MAX_SIDE = 1080;
    private static final int JPEG_QUALITY = 80;

    private BitmapUtils() {
    }

    /**
     * 旋转 degrees 度（正为顺时针）后的新图；原图不变。
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; the new bitmap is sized to the rotated bounds, so
        // 90 degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 在后台把图缩到长边不超过 1080 像素、存成质量 80 的 JPEG（图片缓存目录下 compress_&lt;时间戳&gt;.jpg），
     * 完成后在主线程把文件交给 callback。写文件失败时不回调。
     */
    public static void compressBitmap(Context context, final Bitmap bitmap, Action1<File> callback) {
        // The file name is fixed from the current time in milliseconds before the background work
        // starts.
        final File file = new File(FileUtils.getPhotoCacheDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                Bitmap scaled = scaleDown(bitmap);
                try (OutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                }
                // Only the scaled copy made here is recycled; the caller's bitmap stays usable.
                if (scaled != bitmap) {
                    scaled.recycle();
                }
                return file;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; callback is not called.
                        throwable.printStackTrace();
                    }
                });
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Images already within the limit come back as the same object, which is why the caller
        // compares before recycling.
        if (longSide <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 4000x3000 gives scale 0.27 and a 1080x810 result.
        float scale = (float) MAX_SIDE / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
