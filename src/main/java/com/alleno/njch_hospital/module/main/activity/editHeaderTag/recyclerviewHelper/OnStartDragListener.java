package com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper;

import android.support.v7.widget.RecyclerView;

/**
 * Listener for manual initiation of a drag.
 * ----------------此类就是处理拖动事件----------------
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder  拖动view的持有者
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * Called on end of a drag.
     */
    void onEndDrag();
}
