package com.alleno.njch_hospital.common.impl;

import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A single list page on a plain RecyclerView. S is the item type the request returns, T the type
 * the adapter shows.
 */
public interface IBaseNewList<T, S> {

    BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * @return decoration added to the list, or null for none
     */
    RecyclerView.ItemDecoration getItemDecoration();

    /**
     * Sends the list request; the callback fills the list.
     */
    void requestData(ListResponseNewCallback<S> callback);

    /**
     * Turns the received items into the shown rows.
     */
    List<T> convertData(List<S> data);

    /**
     * Called with the adapter and list before each received page is shown.
     */
    void setAdapterView(BaseQuickAdapter<T, BaseViewHolder> adapter, RecyclerView rv);
}
