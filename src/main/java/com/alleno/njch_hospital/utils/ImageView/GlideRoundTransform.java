/*
 * Produces a rounded-corner copy of each bitmap Glide loads. The constructor turns the given
 * radius from dp into pixels using the system display density. transform hands the source to
 * roundCrop, which paints it through a BitmapShader into a same-size ARGB_8888 bitmap taken from
 * the pool or newly created. updateDiskCacheKey, equals and hashCode are all derived from the
 * radius, so instances with the same radius are treated as the same transformation.
 */
package com.alleno.njch_hospital.utils.ImageView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, already scaled by density; for example 4 dp on a density-3.0 screen
     * is stored as 12f.
     */
    private float radius = 0f;

    /** 保存指定的圆角值 */
    public GlideRoundTransform(int radius) {
        // 得到当前屏幕的像素密度
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // 将传递进来的圆角值根据当前的像素密度换算一下再赋值给本地变量，以适应各种像素密度的手机屏幕
        this.radius = scale * radius;
    }

    /** 默认圆角值为4 */
    public GlideRoundTransform() {
        this(4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result always keeps the source bitmap's own
        // width and height.
        return roundCrop(pool, toTransform);
    }

    /** 圆角裁剪的核心方法 */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Reuses a pooled bitmap of the exact size and config when one is available and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader lays the source over the canvas at its own size, and the paint then fills
        // only the rounded rectangle, so pixels outside the corners are not drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is cast to int and written as four bytes, so radii of 12.0 and 12.6 yield the
        // same disk cache key bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt((int) radius).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform transform = (GlideRoundTransform) o;
            return transform.getRadius() == getRadius();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the class name joined with the rounded radius, for example a radius of 12.0
        // hashes the string ending in "GlideRoundTransform12".
        return (getClass().getName() + Math.round(radius)).hashCode();
    }

    public float getRadius() {
        return radius;
    }
}
