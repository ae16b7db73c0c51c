/*
 * Binds each pathology report row with its report time, the reporting doctor after a "医生：" prefix,
 * the report content, and a print-status label.
 */
package com.alleno.njch_hospital.module.examine_check.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportBean;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

/**
 * 描述：病理报告的列表
 */
public class PathologicalReportAdapter extends AbsXrvAdapter<PathologicalReportBean> {

    public PathologicalReportAdapter(int layoutResId, List<PathologicalReportBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PathologicalReportBean item) {
        String reportContent = item.getReport_content();
        // Content that is null, empty or only ASCII spaces becomes "暂无"; "   " becomes "" after
        // replace and counts as empty, but a tab is kept and shown.
        if (TextUtils.isEmpty(reportContent) || TextUtils.isEmpty(reportContent.replace(" ", ""))) {
            reportContent = "暂无";
        }
        // The report content goes into the tv_gather_time view; print_status 1 shows "已打印" and any
        // other value shows "未打印".
        helper.setText(R.id.tv_time, item.getReport_time())
                .setText(R.id.tv_doctor_name, "医生：" + item.getReport_doctor_name())
                .setText(R.id.tv_gather_time,reportContent)
                .setText(R.id.tv_print_state,item.getPrint_status() == 1 ? "已打印" : "未打印");
    }

}
