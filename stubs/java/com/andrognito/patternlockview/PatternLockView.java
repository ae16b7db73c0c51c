// Stand-in for PatternLockView (not served): small working replacement written from this app's calls.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn with one finger. Dots are joined in the order
 * the finger reaches them (each dot once); lifting the finger completes the pattern. The drawing
 * stays on screen, coloured by the view mode, until clearPattern().
 */
public class PatternLockView extends View {

    /**
     * The dot count is fixed at 3 here, whereas the library reads it from the view's XML
     * attributes and uses 3 only as the default.
     */
    private static final int DOT_COUNT = 3;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_DRAWING = 0xFF00C4C4;
    private static final int COLOR_WRONG = 0xFFFF1515;

    /**
     * How a drawn pattern is shown: as right, or as wrong.
     */
    public static final class PatternViewMode {
        /**
         * The library also defines AUTO_DRAW as 1, which this stub leaves out.
         */
        public static final int CORRECT = 0;
        public static final int WRONG = 2;

        private PatternViewMode() {
        }
    }

    /**
     * One dot of the grid, by row and column from the top left.
     */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final Dot[][] dots = new Dot[DOT_COUNT][DOT_COUNT];
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int viewMode = PatternViewMode.CORRECT;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    /**
     * The attributes reach only the View superclass; the library also reads its dot count,
     * colours, path width and dot sizes from them.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                dots[row][column] = new Dot(row, column);
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void setViewMode(int patternViewMode) {
        viewMode = patternViewMode;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float dotRadius() {
        return Math.min(cellWidth(), cellHeight()) / 10f;
    }

    /**
     * The dot whose hit circle (a third of the cell) holds the point, or null.
     */
    private Dot hitDot(float x, float y) {
        float hitRadius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return dots[row][column];
                }
            }
        }
        return null;
    }

    private void addDotAt(float x, float y) {
        Dot dot = hitDot(x, y);
        if (dot != null && !pattern.contains(dot)) {
            pattern.add(dot);
            List<Dot> progress = new ArrayList<>(pattern);
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addDotAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    if (!pattern.isEmpty()) {
                        List<Dot> complete = new ArrayList<>(pattern);
                        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                            listener.onComplete(complete);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pattern.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = viewMode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_DRAWING;
        float radius = dotRadius();
        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                float x = centerX(dot.column);
                float y = centerY(dot.row);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (drawing) {
                path.lineTo(fingerX, fingerY);
            }
            pathPaint.setColor(activeColor);
            pathPaint.setStrokeWidth(radius / 2);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = pattern.contains(dots[row][column]);
                dotPaint.setColor(selected ? activeColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, dotPaint);
            }
        }
    }
}
