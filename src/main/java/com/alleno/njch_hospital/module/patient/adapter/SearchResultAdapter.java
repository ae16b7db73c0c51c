/*
 * Binds patient search results. Each row shows the admission number, the department, the admission
 * and discharge times with the last ":ss" part cut off, and the diagnosis. A discharge time that
 * is empty shows "在院". The top divider is shown only on the first row.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

public class SearchResultAdapter extends AbsXrvAdapter<Patient> {

    public SearchResultAdapter(int layoutResId, List<Patient> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient patient) {

        String out_time = patient.getOut_time();
        //去除时间的最小精确单位秒数尾巴
        if (!TextUtils.isEmpty(out_time)) {
            try {
                // "X 10:30:00" becomes "X 10:30". If there is no colon, lastIndexOf returns -1,
                // substring throws, and the catch keeps the original text.
                out_time = out_time.substring(0, out_time.lastIndexOf(":"));
            } catch (Exception e) {

            }
        }

        //去除时间的最小精确单位秒数尾巴
        String in_date = patient.getIn_date();
        if (!TextUtils.isEmpty(in_date)) {
            try {
                in_date = in_date.substring(0, in_date.lastIndexOf(":"));
            } catch (Exception e) {

            }
        }

        // Only the row at adapter position 0 shows split_item_search.
        helper.setVisible(R.id.split_item_search, helper.getAdapterPosition() == 0? true:false)
                .setText(R.id.tv_search_in_hospital_sn, patient.getIn_hospital_sn())
                .setText(R.id.tv_search_dept_name, patient.getDept_name())
                .setText(R.id.tv_search_in_time, in_date)
                .setText(R.id.tv_search_out_time, TextUtils.isEmpty(out_time) ? "在院" : out_time)
                .setText(R.id.tv_search_diagnosis, patient.getDiagnosis());

        // view_div is hidden only when the adapter position is at or past the item count.
        if(helper.getAdapterPosition()>=getItemCount()){
            helper.setVisible(R.id.view_div,false);
        }else{
            helper.setVisible(R.id.view_div,true);
        }

    }
}
