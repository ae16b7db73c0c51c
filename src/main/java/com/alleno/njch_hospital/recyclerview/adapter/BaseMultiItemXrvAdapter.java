/*
 * Multi-type version of AbsXrvAdapter: subclasses register a layout per type with addItemType,
 * getItemViewType reads the row's own getItemType(), and the base onCreateViewHolder inflates
 * whatever getLayoutId looks up for that type.
 */
package com.alleno.njch_hospital.recyclerview.adapter;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * AbsXrvAdapter whose rows have several types: each MultiItemEntity's getItemType() picks the
 * layout registered for it with addItemType.
 */
public abstract class BaseMultiItemXrvAdapter<T extends MultiItemEntity> extends AbsXrvAdapter<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemXrvAdapter(List<T> data) {
        super(data);
    }

    /**
     * Same as the one-argument constructor, plus the XRecyclerView used for header counting.
     */
    public BaseMultiItemXrvAdapter(List<T> data, XRecyclerView xRecyclerView) {
        super(data);
        setXRecyclerView(xRecyclerView);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type never registered gives 0 from SparseIntArray, and 0 cannot be inflated, so every
        // type the data may hold needs addItemType first.
        return layouts.get(viewType);
    }
}
