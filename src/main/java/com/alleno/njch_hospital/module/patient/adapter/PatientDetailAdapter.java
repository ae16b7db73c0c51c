/*
 * Binds each PatientItem to a row that shows its picture and title. After binding, it measures the
 * title view and logs that view's width.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.PatientItem;
import com.alleno.txutils.db.util.LogUtil;

import java.util.List;

public class PatientDetailAdapter extends BaseQuickAdapter<PatientItem,BaseViewHolder> {
    public PatientDetailAdapter(int layoutResId, List<PatientItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientItem item) {
        helper.setImageResource(R.id.iv_patient,item.getPic());
        helper.setText(R.id.tv_title,item.getTitle());

        TextView tv_title = helper.getView(R.id.tv_title);

        // Passing 0 for both measure specs means UNSPECIFIED, so the title measures at its natural
        // size. The logged value comes from getWidth(), which is the width from the last layout
        // pass and not the width just measured.
        tv_title.measure(0,0);

        LogUtil.e(tv_title.getWidth()+"ssss");
    }
}
