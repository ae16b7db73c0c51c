/*
 * Scroll view that skips intercepting a touch that lands on a registered, visible child list that
 * can still scroll up or down, so that list gets the gesture. Each setListView call appends a
 * view. One Rect is reused for every hit test.
 */
package com.alleno.njch_hospital.module.session.tools;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内含列表的ScrollView：按在可滚动的列表上时由列表自己滚动
 */
public class EChangeScrollView extends ScrollView {

    private final List<View> listViews = new ArrayList<>();
    private final Rect rect = new Rect();

    public EChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(View listView) {
        listViews.add(listView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (View list : listViews) {
            // Both sides of the test are in screen coordinates: getGlobalVisibleRect fills rect
            // with the list's visible area, and getRawX/getRawY are screen positions. A list that
            // cannot scroll either way is skipped.
            if (list.getVisibility() == VISIBLE && list.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())
                    && (list.canScrollVertically(1) || list.canScrollVertically(-1))) {
                // Not intercepting leaves the touch with the child list.
                return false;
            }
        }
        // Any other touch gets the normal ScrollView interception.
        return super.onInterceptTouchEvent(ev);
    }
}
