/*
 * Callback contract for drag gestures on RecyclerView items, reporting when a drag starts, each
 * move from one position to another, and when it ends.
 */
package com.alleno.txutils.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener{
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
