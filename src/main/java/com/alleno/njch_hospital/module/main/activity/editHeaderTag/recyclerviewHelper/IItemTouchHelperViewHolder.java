package com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper;

/**
 * Implemented by view holders that want visual feedback; the callback only calls these on
 * instances of this interface.
 */
public interface IItemTouchHelperViewHolder {
    /**
     * 当item激活时调用ItemTouchHelper
     * 这里我们使界面切换到选中状态
     */
    void onItemSelected();

    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     * 复原
     */
    void onItemClear();
}
