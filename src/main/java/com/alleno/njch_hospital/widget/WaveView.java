package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪：两条正弦波（后、前）填充到底部。waveShiftRatio（0-1）是波形水平偏移占一个波长的比例，
 * 可由属性动画驱动。
 */
public class WaveView extends View {

    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean showWave;
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        behindPaint.setStyle(Paint.Style.FILL);
        frontPaint.setStyle(Paint.Style.FILL);
        setWaveColor(Color.parseColor("#28ffffff"), Color.parseColor("#3cffffff"));
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 后面的波比前面的错开 1/4 个波长
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float level = height * WATER_LEVEL_RATIO;
        float amplitude = height * AMPLITUDE_RATIO;
        double omega = 2 * Math.PI / width;
        float offset = shift * width;

        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = level + (float) (amplitude * Math.sin(omega * (x + offset)));
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
