/*
 * Callback contract for swipe gestures on RecyclerView items: swipe start, per-frame movement
 * drawn on a Canvas with offsets, completion of a swipe, and clearing of the item view.
 */
package com.alleno.txutils.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
    }
