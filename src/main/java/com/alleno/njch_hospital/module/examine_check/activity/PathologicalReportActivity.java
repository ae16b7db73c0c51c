/*
 * Lists pathology reports for one hospital stay inside the base refreshing list screen. The base
 * class calls requestData with its own callback, which fetches the list by the key1 extra;
 * convertData hands the rows back unchanged, and the adapter reads the base class's mData. Tapping
 * a row opens the detail screen with the report number and a print-state label.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.examine_check.adapter.PathologicalReportAdapter;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportBean;
import com.alleno.njch_hospital.module.examine_check.service.ExamineService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 病理报告
 */
public class PathologicalReportActivity extends BaseNewRefreshListTitleActivity<PathologicalReportBean, PathologicalReportBean> {

    private List<PathologicalReportBean> prList=new ArrayList<>();
    /**
     * Private and never changed in this class, so initData starts a refresh every time it runs.
     */
    private boolean autoRefresh = true;

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText("病理报告");
    }

    @Override
    public AbsXrvAdapter<PathologicalReportBean> getAdapter() {
        // mData is the same base-class list that onItemClick indexes by position.
        return new PathologicalReportAdapter(R.layout.item_pathological_report, mData);
    }


    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Gives the list a grey background behind its rows.
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<PathologicalReportBean>>> callback) {
        String inHospitalSn = getIntent().getStringExtra("key1");
        // The hospital stay number from key1 is the only query value; the call is kept in mCall.
        mCall = TxServiceManager.createService(ExamineService.class, "").getPathologicalReport(inHospitalSn);
        mCall.enqueue(callback);
    }

    @Override
    public void initData() {
        if (autoRefresh) {
            xrv.refresh();
        }
    }


    @Override
    public List<PathologicalReportBean> convertData(List<PathologicalReportBean> data) {
        // Keeps a reference to the latest rows in prList; the data passes through untransformed.
        prList = data;
        return data;
    }


    @Override
    public void onItemClick(AbsXrvAdapter adapter, View itemView, int position) {
        Intent intent = new Intent(this, PathologicalReportDetailActivity.class);
        // print_status 1 maps to "已打印" and any other value to "未打印", e.g. 0 gives "未打印".
        startAnimActivity(intent.putExtra("report_no",mData.get(position).getReport_no())
                .putExtra("print_state",mData.get(position).getPrint_status() == 1 ? "已打印" : "未打印"));
    }
}
