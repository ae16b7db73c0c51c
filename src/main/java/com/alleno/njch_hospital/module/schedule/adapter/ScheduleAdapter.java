/*
 * Binds each Schedule in the list to one row, copying its date, morning and afternoon text into
 * the three TextViews of the layout passed to the constructor.
 */
package com.alleno.njch_hospital.module.schedule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.schedule.model.Schedule;

import java.util.List;

public class ScheduleAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder> {

    public ScheduleAdapter(int layoutResId, List<Schedule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        helper.setText(R.id.tv_list_schedule_data, item.getDate());
        helper.setText(R.id.tv_list_schedule_am, item.getAm());
        helper.setText(R.id.tv_list_schedule_pm, item.getPm());
    }
}
