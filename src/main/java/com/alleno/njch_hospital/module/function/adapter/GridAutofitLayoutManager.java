/*
 * A `GridLayoutManager` whose three constructors pass their arguments straight to the parent and
 * add no behaviour. The span count, orientation and reverse order come only from those arguments
 * or, in the first form, from XML attributes.
 */
package com.alleno.njch_hospital.module.function.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class GridAutofitLayoutManager extends GridLayoutManager {
    private int mWidth;

    public GridAutofitLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public GridAutofitLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridAutofitLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
