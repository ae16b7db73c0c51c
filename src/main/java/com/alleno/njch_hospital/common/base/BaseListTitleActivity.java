/*
 * Shows a titled screen with a one-shot list in a RecyclerView. initView sets a vertical layout,
 * an optional decoration and the subclass adapter, and routes item clicks and long clicks back to
 * the activity. initData then sends one request through the subclass's requestData. On a reply,
 * the S items are converted to T and replace mData, while empty or failed replies show placeholder
 * views through ViewUtils. initView must run before initData, because the callback uses mAdapter
 * and rv.
 */
package com.alleno.njch_hospital.common.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.impl.IBaseNewList;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.utils.ViewUtils;
import com.alleno.txutils.network.exception.TxException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListTitleActivity<T, S> extends BaseTitleActivity implements IBaseNewList<T, S>,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.rv)
    protected RecyclerView rv;

    protected List<T> mData = new ArrayList<>();
    protected ListResponseNewCallback<S> mListCallback;

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    public int getViewByXml() {
        return R.layout.activity_base_list_title;
    }

    protected abstract String getTitleString();

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText(getTitleString());
    }

    @Override
    public void initView() {

        rv.setLayoutManager(new LinearLayoutManager(this));
        // Decoration is optional; a null return leaves the list undecorated.
        if (getItemDecoration() != null) rv.addItemDecoration(getItemDecoration());

        // The subclass supplies the adapter, and both listeners are set before it is attached.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // A new callback is built on each load and kept in mListCallback so subclasses can reach
        // the request in progress.
        mListCallback = new ListResponseNewCallback<S>(this) {
            @Override
            protected void onResponse(List<S> list) {
                setAdapterView(mAdapter, rv);
                // Clearing before adding makes a reload replace the rows rather than append to
                // them; notifyDataSetChanged only shows them if the subclass adapter is built over
                // mData.
                mData.clear();
                mData.addAll(convertData(list));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onEmpty() {
                ViewUtils.setEmptyView(BaseListTitleActivity.this, rv, mAdapter);
            }

            @Override
            public void onError(TxException e) {
                ViewUtils.setErrorView(BaseListTitleActivity.this, rv, mAdapter, e.getMessage());
            }
        };

        requestData(mListCallback);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false tells BaseQuickAdapter the long click was not consumed; subclasses
        // override this to handle it.
        return false;
    }

}
