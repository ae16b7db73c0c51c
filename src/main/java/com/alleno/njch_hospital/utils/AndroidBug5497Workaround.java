/*
 * Keeps a content view's height equal to the bottom of the window's visible area, so the view
 * shrinks to fit above the soft keyboard when the keyboard covers part of the window.
 * assistActivity attaches a global-layout listener that rechecks the height on every layout pass.
 * The instance is reachable only through that listener.
 */
package com.alleno.njch_hospital.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 键盘弹起时，title不随键盘一起上移，修复键盘不能完全显示问题
 */

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Last height applied. It starts at 0, so the first layout pass sets a height unless the
     * visible bottom is 0.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        // A null view leaves the object unattached, and it then does nothing.
        if (null != content) {
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }

    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Changing the shared layout params and requesting layout resizes the view. Storing
            // the new height keeps later passes from repeating the same resize.
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used, not the height, so space above the frame stays counted: a frame
        // from 50 to 1200 gives a height of 1200.
        return r.bottom;
    }

}
