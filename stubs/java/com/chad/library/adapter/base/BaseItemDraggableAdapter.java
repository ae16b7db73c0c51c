// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): small working replacement written from this app's calls.
package com.chad.library.adapter.base;

import java.util.List;

/**
 * The adapter base of a list whose rows can be dragged. This app only builds and binds such
 * lists (it turns no dragging on through the adapter), so it adds nothing to BaseQuickAdapter.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
