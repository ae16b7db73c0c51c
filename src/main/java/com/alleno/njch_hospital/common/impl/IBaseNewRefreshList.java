package com.alleno.njch_hospital.common.impl;

import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.model.HttpResultNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * A pull-to-refresh list page on an XRecyclerView. S is the item type the request returns, T the
 * type the adapter shows.
 */
public interface IBaseNewRefreshList<T, S> {

    AbsXrvAdapter<T> getAdapter();

    /**
     * @return decoration added to the list, or null for none
     */
    RecyclerView.ItemDecoration getItemDecoration();

    /**
     * Sends the list request; the callback fills the list.
     */
    void requestData(MyResponseCallback<HttpResultNew<List<S>>> callback);

    /**
     * Turns the received items into the shown rows.
     */
    List<T> convertData(List<S> data);

    /**
     * Called before the received rows replace the old ones.
     */
    void beforeLoadData(AbsXrvAdapter<T> adapter, XRecyclerView xrv);

    /**
     * Called after the received rows are shown.
     */
    void afterLoadData(AbsXrvAdapter<T> adapter);
}
