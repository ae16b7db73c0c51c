/*
 * Shows a pull-to-refresh XRecyclerView list in a lazily loaded fragment, with load-more turned
 * off. initData calls xrv.refresh(), which reaches the listener's onRefresh. onRefresh removes any
 * placeholder header and calls loadData, which builds a new callback and passes it to the
 * subclass's requestData. A successful reply is converted from S to T and replaces mData, with
 * beforeLoadData and afterLoadData hooks around it. An empty or failed reply clears mData and
 * shows a message as the single header, and onFinish stops the refresh indicator.
 */
package com.alleno.njch_hospital.common.base;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.impl.IBaseNewRefreshList;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.exception.TxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewRefreshListFragment<T, S> extends BaseLazyFragment implements IBaseNewRefreshList<T, S>,
        AbsXrvAdapter.OnItemClickListener {

    @BindView(R.id.xrv)
    protected XRecyclerView xrv;
    @BindView(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected List<T> mData = new ArrayList<>();
    protected ListResponseNewCallback<S> mListCallback;

    protected AbsXrvAdapter mAdapter;

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initView() {

        xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getItemDecoration() != null) xrv.addItemDecoration(getItemDecoration());

        xrv.setRefreshProgressStyle(7);
        // Only pull-to-refresh is used, so onLoadMore is left empty.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops the earlier "no data" or error header so it does not stay above a new
                // result.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        xrv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Starts through refresh() rather than calling loadData directly, so the first load takes
        // the same onRefresh path as a pull.
        xrv.refresh();
    }

    protected void loadData() {

        mListCallback = new ListResponseNewCallback<S>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // xrv is null once the ButterKnife binding has been unbound, which can happen
                // before a late reply arrives.
                if (xrv != null)
                    xrv.refreshComplete();
            }

            @Override
            protected void onResponse(List<S> list) {
                beforeLoadData(mAdapter, xrv);
                mData.clear();
                // A null list leaves mData empty, but the adapter is still notified so old rows
                // disappear.
                if (list != null)
                    mData.addAll(convertData(list));
                mAdapter.notifyDataSetChanged();
                afterLoadData(mAdapter);
            }

            @Override
            protected void onEmpty() {
                mData.clear();
                // isAdded guards getResources and getActivity, which need the fragment attached to
                // an activity.
                if (xrv != null && isAdded())
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
            }

            @Override
            public void onError(TxException e) {
                mData.clear();
                if (xrv != null && isAdded())
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
            }
        };

        requestData(mListCallback);
    }

    protected View getErrorView(String msg) {
        // The parent is passed only for layout params; attachToRoot is false because XRecyclerView
        // adds the view itself as a header.
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
        TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(msg);
        return errorView;
    }

    /**
     * The before and after hooks do nothing by default; subclasses override them to adjust the
     * adapter or list around a refill.
     */
    @Override
    public void beforeLoadData(AbsXrvAdapter<T> mAdapter, XRecyclerView xrv) {
    }

    @Override
    public void afterLoadData(AbsXrvAdapter<T> mAdapter) {
    }
}
