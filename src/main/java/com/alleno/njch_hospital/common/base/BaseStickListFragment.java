/*
 * Base fragment for a grouped list shown in an ExpandStickyRecyclerView, with a header view
 * layered over it in a FrameLayout. initView inflates the subclass's header layout into that
 * frame, lets the subclass bind it, and hides it. It then installs the optional divider, a
 * vertical LinearLayoutManager and the adapter from getAdapter, with this fragment as click
 * listener. initData hands the adapter and list to the setAdapterView hook, then calls loadData. T
 * is the row type, and convertData turns raw S items into rows.
 */
package com.alleno.njch_hospital.common.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.ExpandStickyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStickListFragment<T extends MultiItemEntity, S> extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener {
    ExpandStickyRecyclerView rv;
    FrameLayout flExpandList;
    private View stickView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    protected List<T> mData = new ArrayList<>();

    @Override
    public int getLayoutByXml() {
        return R.layout.activity_base_sticklist_title;
    }

    @Override
    public void initView() {
        flExpandList = (FrameLayout) mView.findViewById(R.id.fl_expand_list);
        rv = (ExpandStickyRecyclerView) mView.findViewById(R.id.expand_sticky_rv);
        // Inflated with a null parent, so its layout params are given when it is added to the
        // frame below.
        stickView = LayoutInflater.from(getActivity()).inflate(getHeadLayoutByXml(), null);
        flExpandList.addView(stickView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initStickView(stickView);
        // Added to the frame but hidden; nothing in this class makes it visible.
        stickView.setVisibility(View.GONE);

        // A null decoration means no divider; getItemDecoration is called again to add it, so both
        // calls should agree.
        if (getItemDecoration() != null) rv.addItemDecoration(getItemDecoration());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = getAdapter();
        // Row taps go to onItemClick, which subclasses must implement.
        mAdapter.setOnItemClickListener(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Receives the adapter and list built in initView.
        setAdapterView(mAdapter, rv);
        loadData();
    }

    /**
     * Default does nothing.
     */
    public void setAdapterView(BaseQuickAdapter<T, BaseViewHolder> mAdapter, RecyclerView rv) {

    }

    /**
     * 获取适配器
     */
    public abstract BaseMultiItemQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 悬停头部
     */
    public abstract int getHeadLayoutByXml();

    public abstract void initStickView(View stickView);

    /**
     * 获取item的分割线
     */
    public abstract RecyclerView.ItemDecoration getItemDecoration();

    /**
     * 是否加载数据时全部展开
     */
    public abstract boolean expandAll();


    /**
     * 数据加载失败的页面
     */
    protected View getErrorView() {
        // null means no error page is supplied.
        return null;
    }

    /**
     * 数据为空的时候显示的页面
     */
    protected View getEmptyView() {
        // null means no empty page is supplied.
        return null;
    }


    /**
     * 将原始数据转换至列表数据
     */
    protected abstract List<T> convertData(List<S> data);

    protected abstract String getMapName();

    /**
     * 设置展开状态
     */
    public abstract void setExpandState(T data);

    /**
     * Counterpart of setExpandState for a collapsed group.
     */
    public abstract void setCollapseState(T data);


    private void loadData() {
    }

}
