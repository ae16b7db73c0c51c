/*
 * Shows a pull-to-refresh XRecyclerView list in a lazily loaded fragment, reading the raw
 * HttpResultNew reply instead of a list-only callback. initData calls xrv.refresh(), which reaches
 * onRefresh and then loadData. loadData builds a MyResponseCallback and passes it to the
 * subclass's requestData. onSuccess reads the reply's code itself: nonzero codes go to onError,
 * and code 0 converts the data, showing a "no data" header when nothing is left. onFinish stops
 * the refresh indicator.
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
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshListFragment<T, S> extends BaseLazyFragment implements IBaseNewRefreshList<T, S>,
        AbsXrvAdapter.OnItemClickListener {
    @BindView(R.id.xrv)
    protected XRecyclerView xrv;

    @BindView(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected List<T> mData = new ArrayList<>();
    /**
     * The callback receives the whole envelope, so code checks and empty handling happen here
     * rather than in the callback class.
     */
    protected MyResponseCallback<HttpResultNew<List<S>>> mListCallback;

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
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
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
        xrv.refresh();
    }

    protected void loadData() {

        mListCallback = new MyResponseCallback<HttpResultNew<List<S>>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (xrv != null)
                    xrv.refreshComplete();
            }

            @Override
            public void onSuccess(HttpResultNew<List<S>> response) {

                // The hook and the clear run before the binding check, so mData is emptied even
                // when the view is gone.
                beforeLoadData(mAdapter, xrv);
                mData.clear();

                // If the view was unbound or the page closed before the reply arrived, stop here;
                // afterLoadData is not called.
                if(xrv == null || !isAdded()){
                    return;
                }

                // A nonzero code counts as failure: code 1 with message "m" becomes onError, which
                // shows "m" as the header and skips afterLoadData.
                if (response.getCode() != 0){
                    onError(new TxException(response.getCode(), response.getMessage()));
                    return;
                }

                // Both a null and an empty conversion show the "no data" header; for example,
                // three converted items are added and the adapter is notified instead.
                List<T> data = convertData(response.getData());
                if(data == null || data.size() == 0){
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
                } else{
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                // Runs after both the empty and the filled success branch, but never after an
                // error code.
                afterLoadData(mAdapter);
            }

            @Override
            public void onError(TxException e) {
                mData.clear();
                // isAdded guards getResources and getActivity, which need an attached fragment.
                if (xrv != null && isAdded())
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
            }
        };

        requestData(mListCallback);
    }

    protected View getErrorView(String msg) {
        // Returns null when the binding is already cleared.
        if(xrv == null){
            return null;
        }
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
        TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(msg);
        return errorView;
    }

    /**
     * The hooks are empty by default; beforeLoadData runs on every success reply, and
     * afterLoadData runs only when the code is 0.
     */
    @Override
    public void beforeLoadData(AbsXrvAdapter<T> mAdapter, XRecyclerView xrv) {
    }

    @Override
    public void afterLoadData(AbsXrvAdapter<T> mAdapter) {
    }
}
