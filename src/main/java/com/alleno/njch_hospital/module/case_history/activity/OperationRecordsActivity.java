/*
 * Lists the operation records of one visit in a refreshable list and opens a record's detail on
 * tap. requestData fetches the records for the visit number in key1 through CaseService and hands
 * the call to the base list's callback. convertData passes the list through unchanged while
 * keeping its reference. Tapping a row sends that record's number and its JSON to
 * OperationRecordDetailActivity.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.case_history.adapter.OperationRecordsAdapter;
import com.alleno.njch_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.njch_hospital.module.case_history.service.CaseService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手术记录列表
 */

public class OperationRecordsActivity extends BaseNewRefreshListTitleActivity<OperationRecordsBean, OperationRecordsBean> {


    private List<OperationRecordsBean> orList = new ArrayList<>();
    /**
     * Never changed here, so initData always starts a refresh.
     */
    private boolean autoRefresh=true;


    @Override
    public void initView() {
        super.initView();
        // Light grey behind the list; with getItemDecoration returning null, the rows get no
        // divider.
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void setTitleName(TextView tvCenter) {
        tvCenter.setText("手术记录");
    }

    @Override
    public AbsXrvAdapter<OperationRecordsBean> getAdapter() {
        return new OperationRecordsAdapter(R.layout.item_operation_record, mData);
    }


    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<OperationRecordsBean>>> callBack) {
        String visitNo = getIntent().getStringExtra("key1");
        // The call is stored in the inherited mCall before it is enqueued.
        mCall = TxServiceManager.createService(CaseService.class, "").getOperationRecords(visitNo);
        mCall.enqueue(callBack);
    }

    @Override
    public void initData() {
        if (autoRefresh)
            xrv.refresh();
    }

    @Override
    public List<OperationRecordsBean> convertData(List<OperationRecordsBean> alDataList) {
        // Item and data types are the same bean, so no mapping is needed; orList only keeps the
        // last list received.
        orList = alDataList;
        return alDataList;
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        // The whole record travels as JSON, so the detail screen fills its fields without a second
        // request.
        startAnimActivity(new Intent(this, OperationRecordDetailActivity.class).putExtra("report_no", mData.get(position).getRecord_no()).putExtra("obj", GsonUtils.toJson(mData.get(position))));
    }
}
