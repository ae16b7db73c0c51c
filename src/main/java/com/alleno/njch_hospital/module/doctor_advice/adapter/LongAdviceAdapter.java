/*
 * Drives an expandable order list: each level-0 row is one order (LongAdviceBean) and its level-1
 * child shows the order's description, doctor and execution record. Tapping a collapsed row first
 * collapses any other expanded order, then expands this one, fetching the detail list through
 * AdviceService only on the first expansion and caching it on the bean. For the "long" type the
 * child row pages through the cached detail entries by date with two arrow buttons, feeding the
 * chosen entry's data to a nested AdviceDataAdapter.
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

public class LongAdviceAdapter extends BaseMultiItemXrvAdapter<MultiItemEntity> {
    /**
     * View types registered with addItemType; convert dispatches on them, so every data item must
     * report one of these two.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private Activity mActivity;
    /**
     * Index into execute of the entry a child row shows; lives on the adapter, so every child row
     * reads the same value, and each level-1 bind resets it to 0.
     */
    private int position = 0;
    /**
     * Number of entries in execute; the arrow handlers keep position within 0..size-1.
     */
    private int size = 0;
    private List<LongAdviceDetail> execute = new ArrayList<>();
    /**
     * Only the value "long" shows the date header and the paging arrows in child rows.
     */
    private String mType;

    public LongAdviceAdapter(FragmentActivity mActivity, List<MultiItemEntity> data, XRecyclerView recyclerView, String type) {
        super(data, recyclerView);
        this.mActivity = mActivity;
        this.mType = type;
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
        final BracesView tvComb = ((BracesView) helper.getView(R.id.tv_advice_comb));
        // Shows the numeric comb as text, where the short list shows comb_no.
        tvComb.setComb(String.valueOf(lv0.getComb()));

        //finished为0时黑色，否则灰色
        if (lv0.getFinished() == 0) {
            helper.setTextColor(R.id.tv_advice_content, Color.parseColor("#121212"));
            tvComb.setColor(Color.parseColor("#121212"));
        } else {
            helper.setTextColor(R.id.tv_advice_content, Color.parseColor("#808080"));
            tvComb.setColor(Color.parseColor("#808080"));
        }
        final ImageView expand = (ImageView) helper.getView(R.id.iv_advice_arrow0);
        // 0 degrees marks a collapsed row and 90 an expanded one; set without animation because a
        // recycled holder must match the bean's state at once.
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
                // Read at click time rather than bind time, because the row may have moved since
                // it was bound.
                int pos = helper.getAdapterPosition();
                if (lv0.isExpanded()) {
                    collapse(pos);
                    rotationExpandIcon(90, 0, expand);
                    helper.setVisible(R.id.advice_divider0, true);
                } else {
                    // Collapsing the others first leaves at most one order expanded at a time.
                    collapseOldHolder();
                    // A null execute means the detail was never fetched; the empty list stored by
                    // onEmpty counts as fetched, so that order is not requested again.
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
     * Fetches one order's detail using its comb number, the stay number held statically on
     * LongAdviceFragment, its item type as text and its order number. On error only a toast
     * appears and the row stays collapsed, with execute still null so the next tap retries.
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
     * Caches the detail on the bean and, only if the holder still shows this bean, rotates the
     * arrow and expands after a short delay. datas holds no header rows, hence the subtraction:
     * with one header, a bean at datas index 3 must sit at adapter position 4.
     */
    private void expandItem(final List<LongAdviceDetail> response, final LongAdviceBean lv0, final BaseViewHolder helper) {
        lv0.setExecute(response);
        if (helper.getAdapterPosition() == RecyclerView.NO_POSITION
                || this.datas.indexOf(lv0) != helper.getAdapterPosition() - getHeaderLayoutCount()) {
            // The holder now shows another row; the stored detail expands on the next tap.
            return;
        }
        ImageView expand = (ImageView) helper.getView(R.id.iv_advice_arrow0);
        rotationExpandIcon(0, 90, expand);
        helper.setVisible(R.id.advice_divider0, false);
        //延时50ms展开
        expand.postDelayed(new Runnable() {
            @Override
            public void run() {
                expand(helper.getAdapterPosition());
            }
        }, 50);
    }

    /**
     * Walks every item and collapses each expanded order, adding the header count to turn a data
     * index into an adapter position; notifyItemChanged rebinds that row so its arrow and divider
     * are redrawn from the collapsed state.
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
     * Animates the arrow between two angles over 500 ms with deceleration; below Honeycomb nothing
     * rotates and the arrow keeps its current angle.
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

    /**
     * 二级item绑定事件
     * @param helper
     * @param item
     */
    private void bindTypeLevel1(final BaseViewHolder helper, MultiItemEntity item) {
        // The parent is looked up by position in datas, so the child must follow its
        // LongAdviceBean in the list.
        int parentPosition = getParentPosition(item);
        final LongAdviceBean lv0 = (LongAdviceBean) this.datas.get(parentPosition);
        // Points the adapter-wide paging fields at this parent's entries and restarts at entry 0
        // on every child bind.
        this.position = 0;
        this.execute = lv0.getExecute();
        this.size = (this.execute == null) ? 0 : this.execute.size();

        helper.setText(R.id.tv_advice_desc, lv0.getDesc())
                .setText(R.id.tv_advice_doctor_name, lv0.getDoctor_name());
        if (this.execute != null && this.execute.size() > 0) {
            // The date header appears only for the "long" type; other types show the nested
            // records without it.
            helper.setVisible(R.id.ll_item_advice_header,"long".equals(mType))
                    .setVisible(R.id.rv_advice, true)
                    .setText(R.id.tv_advice_date, this.execute.get(0).getDate());

            final RecyclerView rv = (RecyclerView) helper.getView(R.id.rv_advice);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));

            // Copies entry 0's data into a new list for the nested adapter.
            final List<LongAdviceDetail.DataBean> data = new ArrayList<>();
            data.addAll(this.execute.get(this.position).getData());
            final AdviceDataAdapter adapter = new AdviceDataAdapter(R.layout.item_list_long_advice_explv2, data);
            adapter.setFinish(String.valueOf(lv0.getFinished()));
            rv.setAdapter(adapter);

            if(mType.equals("long")){
                final ImageView ivLeft =(ImageView) helper.getView(R.id.iv_advice_left_arrow);
                final ImageView ivRight =(ImageView) helper.getView(R.id.iv_advice_right_arrow);
                initArrow(ivLeft, ivRight);
                // The left arrow moves to the next entry and the right arrow to the previous one;
                // both clamp at the ends, so with 3 entries position stays within 0..2, then
                // redraw the date and nested rows.
                helper.setOnClickListener(R.id.iv_advice_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < size -1){
                            position++;
                        }
                        initArrow(ivLeft, ivRight);
                        helper.setText(R.id.tv_advice_date, execute.get(position).getDate());
                        adapter.setNewData(execute.get(position).getData());
                    }
                });
                helper.setOnClickListener(R.id.iv_advice_right_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position > 0){
                            position--;
                        }
                        initArrow(ivLeft, ivRight);
                        helper.setText(R.id.tv_advice_date, execute.get(position).getDate());
                        adapter.setNewData(execute.get(position).getData());
                    }
                });
            }
        } else {
            helper.setVisible(R.id.ll_item_advice_header, false)
                    .setVisible(R.id.rv_advice, false);
        }

    }

    /**
     * Dims an arrow that cannot move further to 40% opacity. With one entry both dim; at position
     * 0 only the right one dims; at size - 1 only the left one dims; otherwise both are full. With
     * size 3 and position 1, both stay at 1.0.
     */
    private void initArrow(ImageView ivLeft, ImageView ivRight) {
        if (size == 1){
            ivLeft.setAlpha(0.4f);
            ivRight.setAlpha(0.4f);
        }else if (position == 0){
            ivLeft.setAlpha(1.0f);
            ivRight.setAlpha(0.4f);
        }else if (position == size - 1){
            ivLeft.setAlpha(0.4f);
            ivRight.setAlpha(1.0f);
        }else {
            ivLeft.setAlpha(1.0f);
            ivRight.setAlpha(1.0f);
        }
    }
}
