/*
 * Fills each check-result row from a CheckResult: time, doctor name after a "医生：" prefix, item
 * name, check point, description and diagnosis. A header view is shown only on the row at adapter
 * position 1.
 */
package com.alleno.njch_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.examine_check.model.CheckResult;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

/**
 * 描述：检查检验Adapter
 */

public class CheckListAdapter extends AbsXrvAdapter<CheckResult> {

    public CheckListAdapter(int layoutResId, List<CheckResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckResult item) {
        // check_point must be non-null, since replace is called on it; full-width 【】 brackets
        // become ASCII [], so "【胸部】" shows as "[胸部]".
        helper.setText(R.id.tv_check_time,item.getTime())
                .setText(R.id.tv_check_doctor,"医生："+item.getDoctor_name())
                .setText(R.id.tv_check_name,item.getItem_name())
                .setText(R.id.tv_check_point,item.getCheck_point().replace("【","[").replace("】","]"))
                .setText(R.id.tv_check_desc,item.getDesc())
                .setText(R.id.tv_check_diagnosis,item.getDiagnosis());
        // Visibility is set on every bind, true or false, so a recycled holder never keeps another
        // row's header.
        helper.setVisible(R.id.view_check_header, helper.getAdapterPosition() == 1);

    }
}
