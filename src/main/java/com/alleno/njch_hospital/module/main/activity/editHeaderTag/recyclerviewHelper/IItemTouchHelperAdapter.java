package com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper;

/**
 * Callback for item change during a drag or swipe.
 */
public interface IItemTouchHelperAdapter {

    /**
     * 当item被移动时调用
     * 这个移动我们需要处理copy结构体或者在数据库里面切换位置
     *
     * @param fromPosition 原来的位置
     * @param toPosition   移动到的位置
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 当item被从他的位置上删除时调用
     * 删除之后我们需要处理结构体的数据
     *
     * @param position 在哪个位置删除
     */
    void onItemDismiss(int position);
}
