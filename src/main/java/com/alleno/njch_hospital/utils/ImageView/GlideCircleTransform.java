/*
 * Glide transformation that crops the centered square of the image, draws it as a circle shrunk by
 * the border width, and strokes a ring of borderColor in the band left over. updateDiskCacheKey,
 * equals and hashCode all depend on the border width and color, so instances with equal settings
 * share Glide cache entries and different ones do not.
 */
package com.alleno.njch_hospital.utils.ImageView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形图片：取中间的正方形裁成圆，可带一圈边框。
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.alleno.njch_hospital.utils.ImageView.GlideCircleTransform";

    /**
     * 边框宽度，像素（构造时由 dp 换算）；0 为无边框。
     */
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform() {
        this(0, 0);
    }

    /**
     * @param borderWidth 边框宽度，dp
     * @param borderColor 边框颜色值
     */
    public GlideCircleTransform(int borderWidth, int borderColor) {
        // Resources.getSystem() supplies the device density without a Context; e.g. 2 dp at
        // density 3 gives 6 px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the result is as wide as the source's shorter side,
        // e.g. 400x300 gives size 300 with x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // The bitmap comes from Glide's pool and is marked as having alpha so the corners outside
        // the circle stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted so the crop square's corner lands at the canvas origin.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        // The image circle loses the full border width; the ring below is stroked on the middle of
        // that band, at radius minus half the width, so a stroke of that width covers it exactly.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: four for the float width, then four for the int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCircleTransform) {
            GlideCircleTransform other = (GlideCircleTransform) o;
            return other.borderWidth == borderWidth && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal instances hash alike.
        return (ID + borderWidth + "_" + borderColor).hashCode();
    }
}
