/*
 * Refreshable list of a patient's examination results. The base list activity drives loading:
 * requestData asks ExamineService for results by the in-hospital number held in RightIcon,
 * convertData passes the rows through unchanged, and CheckListAdapter renders them. Tapping a row
 * opens CheckDetailActivity with that CheckResult as "key1".
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.examine_check.adapter.CheckListAdapter;
import com.alleno.njch_hospital.module.examine_check.model.CheckResult;
import com.alleno.njch_hospital.module.examine_check.service.ExamineService;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.widget.RightIcon;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.io.Serializable;
import java.util.List;

public class CheckListActivity extends BaseNewRefreshListTitleActivity<CheckResult, CheckResult> {
    /**
     * Holds the patient whose results are listed; requestData reads the in-hospital number from
     * it, so it has to be set before the first request.
     */
    private RightIcon rightIcon;

    @Override
    public AbsXrvAdapter<CheckResult> getAdapter() {
        return new CheckListAdapter(R.layout.item_list_check, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<CheckResult>>> callback) {
        // A new call is built for each request and stored in the base class's mCall before it is
        // enqueued.
        mCall = TxServiceManager.createService(ExamineService.class).getCheckResult(rightIcon.getIn_hospital_no());
        mCall.enqueue(callback);
    }

    @Override
    protected void setTitleName(TextView tv) {
        tv.setText(R.string.check_list_title);
    }

    @Override
    public void initView() {
        // "key1" is a Patient (patient detail) or an in-hospital number (CommonQueryActivity), which
        // is handed to RightIcon as a Patient; list requests then use rightIcon.getIn_hospital_no().
        Serializable key1 = getIntent().getSerializableExtra("key1");
        // A String key1 becomes a new Patient carrying only that number; a missing key1 casts to
        // null and goes to RightIcon as is, and any type other than String or Patient makes the
        // cast throw.
        Patient mPatient = key1 instanceof String ? new Patient() : (Patient) key1;
        if (key1 instanceof String) mPatient.setIn_hospital_sn((String) key1);
        rightIcon = new RightIcon();
        // Clicking the title-bar icon refreshes the list, which runs requestData again with the
        // in-hospital number RightIcon holds at that moment.
        rightIcon.show(CheckListActivity.this, mPatient, ivRight, new RightIcon.onClickListener() {
            @Override
            public void onClick() {
                xrv.refresh();
            }
        });
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        // super.initView() comes last, so rightIcon already exists if the base class starts a load
        // there.
        super.initView();
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        // The CheckResult goes in as a Serializable extra, which CheckDetailActivity reads back
        // with getSerializableExtra("key1").
        startAnimActivity(new Intent(CheckListActivity.this, CheckDetailActivity.class)
                .putExtra("key1", mData.get(position)));

    }

    @Override
    public List<CheckResult> convertData(List<CheckResult> data) {
        // Server rows and list rows are both CheckResult, so the list is returned as is.
        return data;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
