/*
 * Binds each Dept to a single-layout row. The row shows the department name, and the same name
 * becomes the row view's content description. The row view is also tagged with
 * ExpandStickyRecyclerView.TYPE_LEVEL_0.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.widget.ExpandStickyRecyclerView;

import java.util.List;

public class DeptAdapter extends BaseQuickAdapter<Dept, BaseViewHolder> {
    public DeptAdapter(int layoutResId, List<Dept> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dept item) {


        helper.setText(R.id.tv_dept0, item.getDept_name());
        // The description and the tag are set on itemView, not on a child view, so code that only
        // holds the row view can still read the department name and the level.
        helper.itemView.setContentDescription(item.getDept_name());
        helper.itemView.setTag(ExpandStickyRecyclerView.TYPE_LEVEL_0);

    }
}
