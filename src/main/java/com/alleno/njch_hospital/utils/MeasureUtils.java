/*
 * Measurement helpers that work without a finished layout pass: the line count of a TextView's
 * text at a given width through StaticLayout, a view's natural height from measuring with
 * unspecified specs, a square size setter and a text width from Paint.
 */
package com.alleno.njch_hospital.utils;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 视图与文字的测量。
 */
public class MeasureUtils {

    private MeasureUtils() {
    }

    /**
     * textView 当前文字在 width 像素宽度内排成几行（按它自己的字体和行距）。
     */
    public static int getMeasureLines(TextView textView, int width) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // A negative width is clamped to 0, since StaticLayout rejects negative widths; the
        // TextView's padding is not subtracted, so pass the width of the text area.
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }

    /**
     * 不受父布局限制时 view 需要的高度（像素）；可在布局完成之前调用。
     */
    public static int getMeasureHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This overwrites the view's measured size until its next layout pass.
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * 把 view 的宽高都设为 size 像素。
     */
    public static void setSquareLayout(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent may have no params; plain ViewGroup.LayoutParams are
        // made then.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    /**
     * 用 paint 画 text 的宽度，像素，向上取整。
     */
    public static int getTextWidth(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        // Rounding up turns e.g. 12.3 px into 13.
        return (int) Math.ceil(paint.measureText(text));
    }
}
