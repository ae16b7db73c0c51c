/*
 * Binds each progress-note entry into one list row by writing its time, title and doctor name into
 * three text views as they come, with no empty-value placeholder. It then shows or hides the
 * divider view by comparing the row's adapter position with the item count.
 */
package com.alleno.njch_hospital.module.case_history.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.case_history.model.PatientProgressResult;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

public class CaseListAdapter extends AbsXrvAdapter<PatientProgressResult> {
    /**
     * The layout id and list go straight to the base adapter, which inflates that layout for every
     * row.
     */
    public CaseListAdapter(int layoutResId, List<PatientProgressResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientProgressResult item) {

        helper.setText(R.id.tv_list_case_time, item.getTime())
                .setText(R.id.tv_list_case_type, item.getTitle())
                .setText(R.id.tv_list_case_detail, item.getDoctor_name());

        if (helper.getAdapterPosition() >= getItemCount()) {
            helper.setVisible(R.id.view_div, false);
        } else {
            helper.setVisible(R.id.view_div, true);
        }

    }
}
