// Stand-in for edmodo cropper (served 1.0.1 does not match): small working replacement written from this app's calls.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture whole (fit centre) with a crop frame over it. The frame is
 * the largest rectangle of the set aspect ratio centred on the picture (the whole picture while
 * the ratio is not fixed); getCroppedImage() returns that part of the bitmap.
 */
public class CropImageView extends ImageView {

    private static final int GUIDELINES_OFF = 0;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private int guidelines = 1;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        framePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        shadePaint.setColor(0xB0000000);
    }

    /**
     * 0: no guidelines; otherwise the frame is split into thirds.
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    /**
     * The crop rectangle in the coordinates of a picture of this size.
     */
    private RectF cropRect(float width, float height) {
        if (!fixAspectRatio || aspectRatioX <= 0 || aspectRatioY <= 0) {
            return new RectF(0, 0, width, height);
        }
        float ratio = aspectRatioX / (float) aspectRatioY;
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * The part of the shown bitmap inside the crop frame, or null without a bitmap.
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RectF rect = cropRect(bitmap.getWidth(), bitmap.getHeight());
        int x = Math.max(0, Math.round(rect.left));
        int y = Math.max(0, Math.round(rect.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(rect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(rect.height())));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frame = cropRect(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(frame);
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);

        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        if (guidelines != GUIDELINES_OFF) {
            float thirdWidth = frame.width() / 3;
            float thirdHeight = frame.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frame.left + thirdWidth * i, frame.top, frame.left + thirdWidth * i, frame.bottom, guidelinePaint);
                canvas.drawLine(frame.left, frame.top + thirdHeight * i, frame.right, frame.top + thirdHeight * i, guidelinePaint);
            }
        }
    }
}
