/*
 * Titled activity with the same pull-to-refresh XRecyclerView list as the refresh-list fragment,
 * reusing its layout. initView sets up the list, the pull listener and the subclass adapter. Each
 * load replaces mData from a converted reply or shows a single header with a message. Unlike the
 * fragment, initData calls loadData directly, and the callbacks check only that xrv is still
 * bound, since there is no attachment state to test. onFinish stops the refresh indicator once a
 * request ends.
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

public abstract class BaseNewRefreshListTitleActivity<T, S> extends BaseTitleActivity implements IBaseNewRefreshList<T, S>,
        AbsXrvAdapter.OnItemClickListener {

    @BindView(R.id.xrv)
    protected XRecyclerView xrv;

    @BindView(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;
    protected List<T> mData = new ArrayList<>();
    protected ListResponseNewCallback<S> mListCallback;

    protected AbsXrvAdapter mAdapter;

    @Override
    public int getViewByXml() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initView() {

        xrv.setLayoutManager(new LinearLayoutManager(this));
        if (getItemDecoration() != null) xrv.addItemDecoration(getItemDecoration());

        // Load-more is turned off below, so onLoadMore stays empty and only pulls trigger loads.
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears any earlier "no data" or error header before reloading.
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
        // Calls loadData directly, so the first load skips onRefresh and its header removal; no
        // header exists yet at this point.
        loadData();
    }

    protected void loadData() {

        mListCallback = new ListResponseNewCallback<S>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The binding may already be cleared when the request finishes, and then xrv is
                // null.
                if (xrv != null)
                    xrv.refreshComplete();
            }

            @Override
            protected void onResponse(List<S> list) {
                beforeLoadData(mAdapter, xrv);
                // mData is cleared and refilled, not appended to, so each reply fully replaces the
                // rows.
                mData.clear();
                mData.addAll(convertData(list));
                mAdapter.notifyDataSetChanged();
                afterLoadData(mAdapter);
            }

            @Override
            protected void onEmpty() {
                mData.clear();
                // Both the empty and error paths clear mData first so stale rows are not kept
                // behind the header.
                if (xrv != null)
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
            }

            @Override
            public void onError(TxException e) {
                mData.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
            }
        };

        requestData(mListCallback);
    }

    protected View getErrorView(String msg) {
        // Returns null when the view is unbound; the callbacks check xrv before calling, so they
        // do not reach this case.
        if(xrv == null){
            return null;
        }
        // Inflates against xrv's parent for layout params without attaching; the caller adds the
        // view as the list header.
        View errorView = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
        TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(msg);
        return errorView;
    }

    /**
     * The hooks are empty by default and run only on a successful reply, before and after the
     * refill.
     */
    @Override
    public void beforeLoadData(AbsXrvAdapter<T> mAdapter, XRecyclerView xrv) {
    }

    @Override
    public void afterLoadData(AbsXrvAdapter<T> mAdapter) {
    }
}
