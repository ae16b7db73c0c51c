/*
 * Connects RecyclerView's ItemTouchHelper to the IItemTouchHelperAdapter and
 * IItemTouchHelperViewHolder interfaces. A long press starts a drag in any of four directions, and
 * each step of the drag is sent to the adapter as a from/to position move. The dragged holder is
 * told when it becomes active and again when it is released. No swipe direction is enabled, so the
 * interaction is reordering by drag.
 */
package com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private IItemTouchHelperAdapter mAdapter;

    public MyItemTouchHelperCallback(IItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }


    /**
     * 设置支持的拖动和滑动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Left and right are allowed as well as up and down so that items in a grid can move
        // sideways across columns.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT;
        // A swipe flag of 0, together with isItemViewSwipeEnabled returning false, means items
        // cannot be swiped away.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    /**
     * 当我们拖动item时会回调此方法
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Positions are adapter positions. Returning true tells ItemTouchHelper the move happened,
        // so it goes on tracking the holder at its new place.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 当移动的item状态改变时回调此方法
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here means a drag, marks the holder as selected. The return to
        // idle is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof IItemTouchHelperViewHolder) {
                // 选中状态
                IItemTouchHelperViewHolder itemViewHolder =
                        (IItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当移动的item复原回调此方法
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so ItemTouchHelper resets the view's translation and elevation before
        // the holder restores its own look.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof IItemTouchHelperViewHolder) {
            // 复原
            IItemTouchHelperViewHolder itemViewHolder =
                    (IItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
