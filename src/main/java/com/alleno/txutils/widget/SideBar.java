/*
 * A vertical index bar that splits its padded height into equal slots, one per entry of LETTERS,
 * and draws each entry centred in its slot. dispatchTouchEvent maps the finger's Y to a slot
 * index. Only when that index changes does it store the index in choose, notify the listener,
 * update the optional preview TextView and invalidate. onDraw then draws the chosen entry bold and
 * at full alpha. Lifting or cancelling clears choose, hides the preview and removes the tinted
 * background.
 */
package com.alleno.txutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条："@"（回到顶部）、A-Z、"#"（其他）自上而下平均分布。
 * 手指按下或滑过时回调 OnTouchingLetterChangedListener，并在 setTextView 给的 TextView 中放大显示当前字母，抬起后隐藏。
 */
public class SideBar extends View {

    /**
     * The array order is the slot order from top to bottom, and the listener receives these exact
     * strings.
     */
    private static final String[] LETTERS = {"@", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textDialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indexCharColor = Color.GRAY;
    /**
     * 当前按住的字母下标，-1 表示没有按住。
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 按住时显示当前字母的 TextView（通常居中于列表上方，平时 GONE/INVISIBLE）。
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    /**
     * 字母颜色（颜色值）。
     */
    public void setIndexCharColor(int color) {
        this.indexCharColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Only the area inside the top and bottom padding is divided into slots;
        // dispatchTouchEvent uses the same height, so drawing and hit-testing agree.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, 560 px of content over 28 entries gives a 20 px slot.
        float singleHeight = (float) height / LETTERS.length;
        float maxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        // Text fills 80% of a slot, capped at 12sp. With a 20 px slot and a scaled density of 3,
        // the cap is 36 px, so 16 px is used.
        paint.setTextSize(Math.min(singleHeight * 0.8f, maxTextSize));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(indexCharColor);
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // setAlpha after setColor overrides the colour's own alpha, so unchosen entries are
            // drawn at 200 of 255.
            paint.setAlpha(chosen ? 255 : 200);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Places the baseline so that the midpoint between ascent (negative) and descent sits
            // at the slot's middle: slot top plus (slot - ascent - descent) / 2.
            float y = getPaddingTop() + singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, y = 310 px with 10 px top padding and 560 px content gives (300 / 560) * 28
        // = 15.2, truncated to 15. A zero or negative height yields -1 without dividing.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Resetting to -1 clears the bold entry, and lets the next press report its letter
                // even if it is the same letter as before.
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                // A drag within one slot reports its letter once. Indices outside 0..27, from
                // dragging past the ends, are ignored and keep the last choice.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture's MOVE and
        // UP events coming to this view.
        return true;
    }
}
