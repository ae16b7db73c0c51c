/*
 * Draws a horizontal bar with a label at each end above it and percentage ticks below it, with
 * fill length and color taken from percent. The constructor reads styled attributes, then init
 * scales text size and bar height to the screen and measures the tick labels once. setData sets
 * percent to total divided by used, rebuilds both labels and redraws. onDraw clamps percent and
 * picks one of two gradient pairs at the 0.6 threshold. It then draws the background, the fill,
 * four white split marks with their labels, and the 0 and 100% labels at the ends.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.MeasureUtils;

/**
 * 渐变ProgressBar
 */

public class GradientProgressBar extends View {
    private Paint backRectPaint, textPaint, rightTextPaint, splitPaint;
    private int rectWidth;
    private int used;
    private int total;
    private int rectHeight; //进度条高度
    int splitWidth; //间隔宽度
    private float percent;
    private Context context;

    String[] perData = {"0", "20%", "40%", "60%", "80%", "100%"};
    int[] perWidth;
    private float textsize;
    int gapSize;
    int textColor;
    int barBgColor;

    /**
     * Above this fill fraction the red pair is used for the fill and the right label, otherwise
     * the blue pair.
     */
    private float dividPercent = 0.6f;
    private int[] gradientColorArray = {Color.GREEN, Color.parseColor("#fe751a"), Color.parseColor("#13be23"), Color.GREEN};
    Paint gradientPaint;
    private float ratioMetrics;//分辨率发生改变的比率
    /**
     * Sample text shown until setData replaces it.
     */
    private String upLeftMsg = "已用：62346";
    private String upRightMsg = "总额：63280";

    private int[] gradientColor1 = {Color.parseColor("#ffdcac"), Color.parseColor("#fb6221")};//红
    private int[] gradientColor2 = {Color.parseColor("#81dbfa"), Color.parseColor("#62c3f1")};//蓝

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientBarAttr);
        // Dimension defaults are raw pixels; init then scales text size and bar height.
        textsize = typedArray.getDimension(R.styleable.GradientBarAttr_gpbTextSize, 28);
        splitWidth = (int) typedArray.getDimension(R.styleable.GradientBarAttr_gpbSplitWidth, 3);
        rectHeight = (int) typedArray.getDimension(R.styleable.GradientBarAttr_gpbRectHeight, 15);
        gapSize = (int) typedArray.getDimension(R.styleable.GradientBarAttr_gpbGapSize,
                20);
        barBgColor = typedArray.getColor(R.styleable.GradientBarAttr_gpbBarBgColor, Color.parseColor("#e8e8e8"));
        textColor = typedArray.getColor(R.styleable.GradientBarAttr_gpbTextColor, Color.parseColor("#818181"));
        percent = typedArray.getFloat(R.styleable.GradientBarAttr_gpbPercent, 0.95f);

        typedArray.recycle();
        init();
    }

    private void init() {
        DisplayMetrics ds = context.getResources().getDisplayMetrics();
        // A 1080x1920 screen gives min(1.5, 1.78) = 1.5, so text size 28 becomes 42 and bar height
        // 15 becomes 23; split width and gap are not scaled.
        ratioMetrics = Math.min(ds.widthPixels / 720f, ds.heightPixels / 1080f);
        textsize = Math.round(textsize * ratioMetrics);
        rectHeight = Math.round(rectHeight * ratioMetrics);

        backRectPaint = new Paint();
        backRectPaint.setAntiAlias(true);
        backRectPaint.setColor(barBgColor);
        backRectPaint.setStyle(Paint.Style.FILL);
        backRectPaint.setStrokeJoin(Paint.Join.ROUND);
        backRectPaint.setStrokeCap(Paint.Cap.ROUND);

        splitPaint = new Paint();
        splitPaint.setAntiAlias(true);
        splitPaint.setColor(Color.WHITE);
        splitPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textsize);
        textPaint.setColor(textColor);

        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setTextSize(textsize);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        // Label widths are cached once because textPaint's size is not changed after this.
        perWidth = new int[perData.length];
        for (int i = 0; i < perWidth.length; i++) {
            perWidth[i] = MeasureUtils.getTextWidth(textPaint, perData[i]);
        }

    }

    /**
     * @param total      总额
     * @param used       预算
     * @param isReversal 是否显示定额
     * @param rna        定额
     */
    public void setData(int total, int used, boolean isReversal, String rna) {
        // total 80 and used 100 give 0.8; with used 0 the float division yields Infinity, which
        // onDraw clamps to 1, or NaN for 0/0, which fails percent > 0 so no fill is drawn.
        this.percent = (float) total / used;
        this.upLeftMsg = "总/预(元)：" + total + "/" + used;
        if (isReversal) {
            this.upLeftMsg += "  定额：" + rna;
        }
        // total 120 and used 100 show an overrun of 20; equal values fall to the remainder branch
        // and show 0.
        if (total > used) {
            this.upRightMsg = "超出" + (total - used) + "元";
        } else {
            this.upRightMsg = "剩余" + (used - total) + "元";
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Room for a text line, a gap, the bar, a gap and a text line: text 42, gap 20 and bar 23
        // give 23 + 40 + 84 = 147.
        int defaultHeight = (int) (rectHeight + gapSize * 2 + 2 * textPaint.getTextSize());
        // Width is always the spec size; any AT_MOST mode replaces the height with the default.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        } else {
            // With neither dimension AT_MOST, the view takes the given width and height.
            setMeasuredDimension(widthSize, heightSize);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        canvas.getHeight();

        //进度条宽度
        rectWidth = width - perWidth[0] / 2 - perWidth[4] / 2;

        canvas.drawText(upLeftMsg, 0, textPaint.getTextSize(), textPaint);

        // The right label uses the darker end of the same pair that the fill uses, tested before
        // percent is clamped below.
        int rightTextColor = percent > dividPercent ? gradientColor1[1] : gradientColor2[1];
        rightTextPaint.setColor(rightTextColor);

        canvas.drawText(upRightMsg, width - MeasureUtils.getTextWidth(textPaint, upRightMsg), textPaint.getTextSize(), rightTextPaint);

        //背景rect
        int[] rect = new int[]{perWidth[0] / 2, (int) textPaint.getTextSize() + gapSize, width - perWidth[4] / 2, rectHeight + (int) textPaint.getTextSize() + gapSize};
        RectF backgroundRect = new RectF(rect[0], rect[1], rect[2], rect[3]);
        canvas.drawRoundRect(backgroundRect, rectHeight / 2, rectHeight / 2, backRectPaint);

        if (percent > 0) {
            // Height over width is the smallest fill that stays at least as wide as the bar is
            // tall: a bar 23 high and 600 wide gives about 0.038, so 0.01 is raised to that; the
            // clamped value is stored back into percent.
            float border = (backgroundRect.height() / backgroundRect.width());
            if (percent < border) {//小于该百比时，避免圆角失形
                percent = border;
            } else if (percent > 1) {
                percent = 1;
            }
            int[] gradientColor = percent > dividPercent ? gradientColor1 : gradientColor2;

            // The gradient runs from x 0 to the filled length, so both colors span the fill.
            LinearGradient gradient = new LinearGradient(0, 0, rectWidth * percent, 0,
                    gradientColor[0], gradientColor[1], Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
            // The right edge is the bar width scaled by percent, measured from the left edge.
            backgroundRect = new RectF(rect[0], rect[1], rect[0] + (rect[2] - rect[0]) * percent, rect[3]);
            canvas.drawRoundRect(backgroundRect, rectHeight / 2, rectHeight / 2, gradientPaint);
        }

        //刻度间距
        int gap = (rectWidth - splitWidth * (perData.length - 2)) / 5;
        Rect rect1 = new Rect((int) backgroundRect.left + gap, (int) backgroundRect.top,
                (int) backgroundRect.left + gap + splitWidth, (int) backgroundRect.bottom);

        for (int i = 0; i < perData.length - 2; i++) {
            canvas.drawRect(rect1, splitPaint);
            // Each label from 20% to 80% is shifted left by half the difference between its width
            // and the mark's, centering it under the mark.
            canvas.drawText(perData[i + 1],
                    rect1.left - Math.abs(splitWidth - perWidth[i + 1]) / 2,
                    backgroundRect.bottom + textPaint.getTextSize() + gapSize / 2,
                    textPaint);
            // The next mark starts one gap after the right edge of this one.
            rect1.left = rect1.right + gap;
            rect1.right = rect1.left + splitWidth;
        }

        canvas.drawText(perData[0], 0,
                backgroundRect.bottom + textPaint.getTextSize() + gapSize / 2,
                textPaint);

        // The 100% label is right-aligned to the view edge using its cached width.
        canvas.drawText(perData[perData.length - 1], width - perWidth[5],
                backgroundRect.bottom + textPaint.getTextSize() + gapSize / 2,
                textPaint);

    }

}
