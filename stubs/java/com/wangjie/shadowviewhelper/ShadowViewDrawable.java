// Stand-in for ShadowViewHelper (served 1.0.1 does not match): small working replacement written from this app's calls.
package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background that fills a (rounded) rectangle in one colour and casts the property's shadow
 * around it. The rectangle is drawn inside the bounds, pulled in by the shadow radius on the
 * shadow's sides so the blur has room. The view needs a software layer for the shadow to show.
 */
public class ShadowViewDrawable extends Drawable {

    private static final int LEFT = 0x0001;
    private static final int TOP = 0x0010;
    private static final int RIGHT = 0x0100;
    private static final int BOTTOM = 0x1000;

    private final ShadowProperty shadowProperty;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final float rx;
    private final float ry;

    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float rx, float ry) {
        this.shadowProperty = shadowProperty;
        this.rx = rx;
        this.ry = ry;
        paint.setColor(color);
        paint.setShadowLayer(shadowProperty.shadowRadius, 0, shadowProperty.shadowDy, shadowProperty.shadowColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int side = shadowProperty.shadowSide;
        float inset = shadowProperty.shadowRadius;
        drawRect.set(
                bounds.left + ((side & LEFT) != 0 ? inset : 0),
                bounds.top + ((side & TOP) != 0 ? inset : 0),
                bounds.right - ((side & RIGHT) != 0 ? inset : 0),
                bounds.bottom - ((side & BOTTOM) != 0 ? inset : 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(drawRect, rx, ry, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
