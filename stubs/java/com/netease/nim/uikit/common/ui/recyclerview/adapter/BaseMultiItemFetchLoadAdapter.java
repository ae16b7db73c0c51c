// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 多种条目的列表适配器：滑到最上面一条时请求更早的数据（fetch more），取到后插在前面。
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final List<T> data;
    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnable;
    private boolean fetching;

    protected BaseMultiItemFetchLoadAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnable = enable;
    }

    /** 更早的数据到了：插到最前面。 */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (!older.isEmpty()) {
            data.addAll(0, older);
            notifyItemRangeInserted(0, older.size());
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position == 0 && fetchMoreEnable && !fetching && fetchMoreListener != null) {
            fetching = true;
            final RequestFetchMoreListener listener = fetchMoreListener;
            holder.itemView.post(listener::onFetchMoreRequested);
        }
        convert(holder, data.get(position), position);
    }

    protected abstract void convert(K holder, T item, int position);
}
