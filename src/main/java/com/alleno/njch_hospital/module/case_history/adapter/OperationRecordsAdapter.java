/*
 * Binds one operation record into a list row, writing the record time, operation name, anaesthesia
 * way and procedure text as they come. Only the operation start time is passed through
 * StringUtils.formatTime before display. No placeholder is used, so a null value goes to setText
 * as it is.
 */
package com.alleno.njch_hospital.module.case_history.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.StringUtils;

import java.util.List;

public class OperationRecordsAdapter extends AbsXrvAdapter<OperationRecordsBean> {
    public OperationRecordsAdapter(int layoutResId, List<OperationRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationRecordsBean item) {

        // Five of the record's fields are shown here; the chained setText calls all act on the
        // same row holder.
        helper.setText(R.id.tv_time, item.getRecord_time())
                .setText(R.id.tv_operation_name, item.getOperation_name())
                .setText(R.id.tv_operation_start_time, StringUtils.formatTime(item.getOperation_time()))
                .setText(R.id.tv_narcosis_way, item.getAnes_way())
                .setText(R.id.tv_operation_process, item.getOperation_procedure());

    }
}
