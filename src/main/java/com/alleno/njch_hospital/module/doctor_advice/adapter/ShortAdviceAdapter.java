/*
 * Drives the temporary-order expandable list: level-0 rows are orders (LongAdviceBean) and each
 * level-1 child lists all of that order's fetched detail entries in a nested list. The tap flow
 * matches the long list: collapse any other expanded order, fetch the detail through AdviceService
 * on first expansion, cache it on the bean and expand. Unlike the long list, the child row has no
 * date header or paging and keeps no shared state on the adapter; the nested list receives the
 * whole detail list at once.
 */
package com.alleno.njch_hospital.module.doctor_advice.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.doctor_advice.fragment.LongAdviceFragment;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceBean;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceDetail;
import com.alleno.njch_hospital.module.doctor_advice.service.AdviceService;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.adapter.BaseMultiItemXrvAdapter;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.BracesView;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShortAdviceAdapter extends BaseMultiItemXrvAdapter<MultiItemEntity> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private Activity mActivity;

    public ShortAdviceAdapter(FragmentActivity mActivity, List<MultiItemEntity> data, XRecyclerView recyclerView) {
        super(data, recyclerView);
        this.mActivity = mActivity;
        // Reuses the long list's row layouts for both levels.
        addItemType(TYPE_LEVEL_0, R.layout.item_list_long_advice_explv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_list_long_advice_explv1);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {

        int type = helper.getItemViewType();
        switch (type) {
            case TYPE_LEVEL_0:
                bindTypeLevel0(helper, item);
                break;
            case TYPE_LEVEL_1:
                bindTypeLevel1(helper, item);
                break;

        }
    }

    private void bindTypeLevel0(final BaseViewHolder helper, MultiItemEntity item) {
        final LongAdviceBean lv0 = (LongAdviceBean) item;
        helper.setText(R.id.tv_advice_content, lv0.getContent())
                .setText(R.id.tv_advice_begin_time, lv0.getBegin_time().replace(" ", "\n"));
        final BracesView tvComb = (BracesView) helper.getView(R.id.tv_advice_comb);
        // Shows comb_no, where the long list shows the numeric comb.
        tvComb.setComb(lv0.getComb_no());
        // A finished value of 0 draws the content and comb dark; any other value draws them gray.
        if (lv0.getFinished() == 0) {
            helper.setTextColor(R.id.tv_advice_content, Color.parseColor("#121212"));
            tvComb.setColor(Color.parseColor("#121212"));
        } else {
            helper.setTextColor(R.id.tv_advice_content, Color.parseColor("#808080"));
            tvComb.setColor(Color.parseColor("#808080"));

        }
        final ImageView expand = (ImageView) helper.getView(R.id.iv_advice_arrow0);
        // 90 degrees marks an expanded row and 0 a collapsed one, set without animation so a
        // recycled holder matches the bean's state at once.
        if (lv0.isExpanded()) {
            expand.setRotation(90);
            helper.setVisible(R.id.advice_divider0, false);
        } else {
            expand.setRotation(0);
            helper.setVisible(R.id.advice_divider0, true);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since the row may have moved after binding.
                int pos = helper.getAdapterPosition();
                if (lv0.isExpanded()) {
                    collapse(pos);
                    rotationExpandIcon(90, 0, expand);
                    helper.setVisible(R.id.advice_divider0, true);
                } else {
                    // Collapsing the others first leaves at most one order expanded.
                    collapseOldHolder();
                    // A null execute means never fetched; an empty list from onEmpty counts as
                    // fetched and is not requested again.
                    if (lv0.getExecute() == null) {
                        requestData(lv0, helper);
                    } else {
                        expandItem(lv0.getExecute(), lv0, helper);
                    }
                }
            }
        });
    }

    /**
     * Caches the detail on the bean, then finds the bean's current adapter position from datas
     * plus the header count, so a reply arriving after scrolling still expands the right row; if
     * the bean is no longer in datas nothing expands. With one header and the bean at index 2, pos
     * is 3. When the holder still shows that row its arrow animates in place; otherwise the row is
     * rebound so its arrow and divider come from the expanded state.
     */
    private void expandItem(List<LongAdviceDetail> response, LongAdviceBean lv0, BaseViewHolder helper) {
        lv0.setExecute(response);
        int pos = this.datas.indexOf(lv0);
        if (pos < 0) {
            return;
        }
        pos += getHeaderLayoutCount();
        expand(pos);
        if (helper.getAdapterPosition() == pos) {
            rotationExpandIcon(0, 90, (ImageView) helper.getView(R.id.iv_advice_arrow0));
            helper.setVisible(R.id.advice_divider0, false);
        } else {
            notifyItemChanged(pos);
        }
    }

    /**
     * Fetches one order's detail with its comb number, the stay number held statically on
     * LongAdviceFragment, its item type as text and its order number. On error only a toast
     * appears and execute stays null, so the next tap retries.
     */
    private void requestData(final LongAdviceBean lv0, final BaseViewHolder helper) {
        TxServiceManager.createService(AdviceService.class)
                .getOrderDetail(
                        lv0.getComb_no(),
                        LongAdviceFragment.inHospitalSn,
                        String.valueOf(lv0.getItem_type()),
                        lv0.getOrder_no()
                ).enqueue(new ListResponseNewCallback<LongAdviceDetail>(mActivity) {
            @Override
            protected void onResponse(List<LongAdviceDetail> response) {
                expandItem(response, lv0, helper);
            }

            @Override
            protected void onEmpty() {
                expandItem(new ArrayList<LongAdviceDetail>(), lv0, helper);
            }

            @Override
            public void onError(TxException e) {
                ToastUtils_j.show(e.getMessage());
            }
        });
    }

    /**
     * Collapses every expanded order, adding the header count to turn a data index into an adapter
     * position, and rebinds each so its arrow and divider reset.
     */
    private void collapseOldHolder() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) instanceof LongAdviceBean) {
                LongAdviceBean item = (LongAdviceBean) getItem(i);
                if (item.isExpanded()) {
                    collapse(getHeaderLayoutCount() + i);
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
        }
    }

    /**
     * Rotates the arrow between two angles over 500 ms with deceleration; below Honeycomb the
     * arrow keeps its current angle.
     */
    private void rotationExpandIcon(float from, float to, final ImageView expand) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    expand.setRotation((Float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

    private void bindTypeLevel1(final BaseViewHolder helper, MultiItemEntity item) {
        // The parent is found by position in datas, so each child must follow its LongAdviceBean.
        int parentPosition = getParentPosition(item);
        LongAdviceBean lv0 = (LongAdviceBean) this.datas.get(parentPosition);
        // This list never shows the date header.
        helper.setVisible(R.id.ll_item_advice_header, false);
        helper.setText(R.id.tv_advice_desc, lv0.getDesc())
                .setText(R.id.tv_advice_doctor_name, lv0.getDoctor_name());
        List<LongAdviceDetail> execute = lv0.getExecute();
        // With no entries, any adapter left on the child list is cleared.
        if (execute != null && execute.size() > 0) {
            RecyclerView rv = (RecyclerView) helper.getView(R.id.rv_advice);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            // The nested list gets the entire detail list, one row per LongAdviceDetail, rather
            // than one entry's data as in the long list.
            rv.setAdapter(new ShortAdviceDataAdapter(R.layout.item_list_long_advice_explv2, execute));
        } else {
            ((RecyclerView) helper.getView(R.id.rv_advice)).setAdapter(null);
        }

    }

}
