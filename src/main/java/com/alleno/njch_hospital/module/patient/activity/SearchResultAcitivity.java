/*
 * Shows the patients matching the search key passed in "key1" as a refreshable list. Once results
 * arrive, the title changes from the placeholder to the first result's name. requestData sends the
 * search through PatientService, convertData keeps the returned list, and onItemClick uses that
 * list to open the chosen patient's detail screen.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.patient.adapter.SearchResultAdapter;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAcitivity extends BaseNewRefreshListTitleActivity<Patient, Patient> {

    private List<Patient> patientList=new ArrayList<>();

    @Override
    public List<Patient> convertData(List<Patient> patients) {
        // When the list is not empty, replaces the "搜索结果" title from setTitleName with the first
        // patient's name. The list is kept so onItemClick can map positions into it.
        if (!patients.isEmpty()) {
            tvTitle.setText(patients.get(0).getName());
        }
        patientList = patients;
        return patients;
    }

    @Override
    public void initView() {
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        super.initView();
    }


    @Override
    public AbsXrvAdapter<Patient> getAdapter() {
        // The adapter is built over the inherited mData list, not over patientList.
        return new SearchResultAdapter(R.layout.item_list_search_result, mData);
    }


    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Patient>>> callback) {
        PatientService patientService = TxServiceManager.createService(PatientService.class);
        String key = getIntent().getStringExtra("key1");
        // Only the last ten characters are kept: "AB1234567890" becomes "1234567890". A null,
        // empty or shorter key is sent unchanged.
        if (!TextUtils.isEmpty(key) && key.length() >= 10) {
            key = key.substring(key.length() - 10);
        }

        mCall = patientService.getSearchPatient(key);
        mCall.enqueue(callback);

    }


    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("搜索结果");
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No divider or spacing decoration is supplied for the rows.
        return null;
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,PatientDetailActivity.class);
        // position indexes the list saved by the latest convertData call, which has to match what
        // the adapter shows.
        intent.putExtra("in_hospital_sn",patientList.get(position).getIn_hospital_sn());
        // showtag is forwarded only when the launching intent supplied a non-empty value.
        String showtag=getIntent().getStringExtra("showtag");
        if (!TextUtils.isEmpty(showtag))
        {
            intent.putExtra("showtag",showtag);
        }
        startAnimActivity(intent);
    }
}
