/*
 * Binds each lab-test result row with its execute date and name. The split divider is shown only
 * on the row at adapter position 1.
 */
package com.alleno.njch_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.examine_check.model.ExamineResult;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

/**
 * 描述：检验列表的adapter
 */
public class ExamineListAdapter extends AbsXrvAdapter<ExamineResult> {

    public ExamineListAdapter(int layoutResId, List<ExamineResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineResult item) {
        // Set on every bind, true or false, so recycled holders drop a divider left over from
        // position 1.
        helper.setVisible(R.id.split_list_examine, helper.getAdapterPosition() == 1);
        helper.setText(R.id.tv_jianyan_adapter_time, item.getExecute_date());
        helper.setText(R.id.tv_jianyan_adapter_desc,item.getName());
    }
}
