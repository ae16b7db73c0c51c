/*
 * Lists the execution entries of one order, one row per entry, showing its time and the nurse name
 * joined to the done text by a single space. Each row shows exactly one of two split views: the
 * last row shows the second, every other row the first, so the list ends with a different divider.
 */
package com.alleno.njch_hospital.module.doctor_advice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceDetail;

import java.util.List;

public class AdviceDataAdapter extends BaseQuickAdapter<LongAdviceDetail.DataBean, BaseViewHolder> {
    private String finish;

    public AdviceDataAdapter(int layoutResId, List<LongAdviceDetail.DataBean> data) {
        super(layoutResId, data);
    }
    public void setFinish(String finish) {
        this.finish = finish;
    }

    @Override
    protected void convert(BaseViewHolder helper, LongAdviceDetail.DataBean item) {
        helper.setText(R.id.tv_advice_explv2_time, item.getTime())
                .setText(R.id.tv_advice_done, item.getNurse_name() + " " + item.getDone());
        // Decided on every bind so a recycled holder never keeps a stale divider; with 3 rows,
        // position 2 shows split2 and positions 0 and 1 show split1.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.view_advice_split2, true);
            helper.setVisible(R.id.view_advice_split1, false);
        } else {
            helper.setVisible(R.id.view_advice_split2, false);
            helper.setVisible(R.id.view_advice_split1, true);
        }
    }

    private boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }
}
