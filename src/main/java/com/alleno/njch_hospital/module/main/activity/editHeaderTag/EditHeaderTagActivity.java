/*
 * Lets the user choose and order home-page channels in two four-column grids: the upper one shows
 * the chosen channels held in mListEdit, and the lower one shows the remaining channels in
 * mListMore. initData fetches the user's channels first, then fetches all channels and drops those
 * already chosen. Tapping a tile moves its SectionBean from one shared list to the other and
 * refreshes both adapters, and dragging reorders mListEdit in place through ItemTouchHelper.
 * Submitting sends each chosen id with its index, posts an ActionEvent on RxBus and closes the
 * screen.
 */
package com.alleno.njch_hospital.module.main.activity.editHeaderTag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper.MyItemTouchHelperCallback;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper.OnStartDragListener;
import com.alleno.njch_hospital.module.main.manager.HomeManager;
import com.alleno.njch_hospital.module.main.model.ModifySectionParams;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义主页频道
 */

public class EditHeaderTagActivity extends BaseTitleActivity implements OnStartDragListener {

    private RcvEditAdapter mRcvEditAdapter;
    private RcvMoreAdapter mRcvMoreAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Passed by reference to RcvEditAdapter, which swaps its entries during drags, so this list's
     * order is the order that gets submitted.
     */
    private List<SectionBean> mListEdit = new ArrayList<>();
    private List<SectionBean> mListMore = new ArrayList<>();
    /**
     * Rebuilt from mListEdit on every submit tap.
     */
    private List<ModifySectionParams> mListCommit = new ArrayList<>();

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Fresh lists are set before any adapter exists, because the adapters keep references to
        // whichever list objects are present when initRcvEdit and initRcvMore run.
        mListEdit = new ArrayList<>();
        mListMore = new ArrayList<>();
        initMyTags();
    }

    private void initMyTags() {
        mCall = HomeManager.getMySection(new MyResponseCallback<HttpResultNew<List<SectionBean>>>(this) {
            @Override
            public void onSuccess(HttpResultNew<List<SectionBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<SectionBean> list = hrn.getData();
                    // A null or empty result leaves mListEdit empty, but the upper grid is still
                    // built.
                    if (list != null && list.size() > 0) {
                        mListEdit.clear();
                        mListEdit.addAll(list);
                    }
                    // The order matters: mListEdit must be filled before initAllTags runs, because
                    // filterMyTag checks against it.
                    initRcvEdit();
                    initAllTags();
                } else {
                    // Routing a non-zero code through onError shows the message and still loads
                    // the lower grid, but the upper grid is not built on this path.
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
                // On failure mListEdit is still empty, so no channel is filtered out and the full
                // list appears under "more".
                initAllTags();
            }
        });
        addCall(mCall);
    }

    private void initAllTags() {
        mCall = HomeManager.getAllSection(new MyResponseCallback<HttpResultNew<List<SectionBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<SectionBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<SectionBean> list = hrn.getData();
                    // With a null or empty list initRcvMore is skipped and mRcvMoreAdapter stays
                    // null, which is why the click handlers check it for null.
                    if (list != null && list.size() > 0) {
                        mListMore.clear();
                        mListMore.addAll(filterMyTag(list));
                        initRcvMore();
                    }
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
        addCall(mCall);
    }

    /**
     * 过滤已经在选中频道列表中的频道
     */
    private List<SectionBean> filterMyTag(List<SectionBean> list) {
        List<SectionBean> listFiltered = new ArrayList<>();
        for (SectionBean all : list) {
            if (!isContainTag(all)) {
                listFiltered.add(all);
            }
        }
        return listFiltered;
    }

    /**
     * Matches by id with TextUtils.equals, which also treats two null ids as equal. For example,
     * chosen ids {a, b} and all ids {a, b, c} leave only c in the lower grid.
     */
    private boolean isContainTag(SectionBean bean) {
        for (SectionBean my : mListEdit) {
            if (TextUtils.equals(my.getId(), bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /*
     * 本地固定的频道列表
     * */
    private List<SectionBean> getAllTags() {
        // Builds beans that carry only a name and no id.
        String str[] = new String[]{"Android", "后端", "前端", "iOS", "人工智能", "产品", "工具资源", "阅读", "设计"};
        List<SectionBean> list = new ArrayList<>();
        for (String s : str) {
            SectionBean bean = new SectionBean();
            bean.setName(s);
            list.add(bean);
        }
        return list;
    }

    private void initRcvEdit() {
        final RecyclerView rcvEdit = (RecyclerView) findViewById(R.id.rcv_edit);
        GridLayoutManager glm = new GridLayoutManager(this, 4);//4列的grid
        rcvEdit.setLayoutManager(glm);
        mRcvEditAdapter = new RcvEditAdapter(mListEdit, this);
        mRcvEditAdapter.setOnClickSwitchListener(new RcvEditAdapter.OnClickSwitchListener() {
            @Override
            public void onClick(int position, SectionBean bean) {
                // Removes the bean by equals and appends it to the end of the lower list. Both
                // grids are then fully rebound, so the positions captured by the click listeners
                // stay current.
                mListEdit.remove(bean);
                mListMore.add(bean);
                mRcvEditAdapter.notifyDataSetChanged();
                if (mRcvMoreAdapter != null) {
                    mRcvMoreAdapter.notifyDataSetChanged();
                }
            }
        });
        rcvEdit.setAdapter(mRcvEditAdapter);
        // The callback forwards drag moves to RcvEditAdapter.onItemMove, which reorders mListEdit
        // itself.
        ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(mRcvEditAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rcvEdit);
        mRcvEditAdapter.notifyDataSetChanged();
    }

    private void initRcvMore() {
        final RecyclerView rcvMore = (RecyclerView) findViewById(R.id.rcv_more);
        GridLayoutManager glm = new GridLayoutManager(this, 4);//4列的grid
        rcvMore.setLayoutManager(glm);
        mRcvMoreAdapter = new RcvMoreAdapter(mListMore);
        mRcvMoreAdapter.setOnClickSwitchListener(new RcvMoreAdapter.OnClickSwitchListener() {
            @Override
            public void onClick(int position, SectionBean bean) {
                mListEdit.add(bean);
                mListMore.remove(bean);
                mRcvMoreAdapter.notifyDataSetChanged();
                if (mRcvEditAdapter != null) {
                    mRcvEditAdapter.notifyDataSetChanged();
                }
            }
        });
        rcvMore.setAdapter(mRcvMoreAdapter);
        mRcvMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from RcvEditAdapter's touch listener on ACTION_DOWN, so dragging starts on press
        // rather than after a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onEndDrag() {
        // Triggered by the view holder's onItemClear when a drag ends. It logs the current order
        // joined by 、 and then rebinds every tile so the click positions match the new order.
        String str = "";
        for (SectionBean bean : mListEdit) {
            str += bean.getName() + "、";
        }
        Log.e("onEndDrag --", str);
        mRcvEditAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText("自定义");
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListCommit.clear();
                // The list index becomes the submitted position; for example, [X, Y] produces
                // (X.id, 0) and (Y.id, 1).
                for (int i = 0; i < mListEdit.size(); i++) {
                    ModifySectionParams param = new ModifySectionParams(mListEdit.get(i).getId(), i);
                    mListCommit.add(param);
                }
                modifySection(mListCommit);
            }
        });
    }

    /**
     * 提交频道信息
     */
    private void modifySection(List<ModifySectionParams> list) {
        // An empty selection is rejected locally with a toast and no request is sent.
        if (list != null && list.size() != 0) {
            mCall = HomeManager.modifySection(list, new MyResponseCallback<HttpResultNew>(this) {
                @Override
                public void onSuccess(HttpResultNew hrn) {
                    if (hrn.getCode() == 0) {
                        ToastUtils.show("提交成功");
                        // Other screens are notified through RxBus before this activity finishes.
                        RxBus.getInstance().post(new ActionEvent("2h2y345k6k6j2e2"));
                        finish();
                    } else {
                        onError(new TxException(hrn.getMessage()));
                    }
                }

                @Override
                public void onError(TxException e) {
                    ToastUtils.show(e.getDetailMessage());
                }
            });
            addCall(mCall);
        } else {
            ToastUtils.show("请至少保留一个频道");
        }
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_edit_header_tag;
    }
}
