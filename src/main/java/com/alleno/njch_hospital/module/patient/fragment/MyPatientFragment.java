/*
 * Shows the patients returned by PatientService.getMyPatient in the base class's refreshable list
 * and opens PatientDetailActivity when a row is tapped. requestData starts the request with the
 * callback the base class supplies. convertData returns the received list unchanged and also keeps
 * it in patientList, which onItemClick reads to find the tapped patient.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.njch_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.njch_hospital.module.patient.adapter.MyPatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

public class MyPatientFragment extends BaseNewRefreshListFragment<Patient, Patient> {

    /**
     * Starts empty and is replaced by each list passed to convertData, so a tapped position is
     * looked up in the latest list received, not in mData.
     */
    private List<Patient> patientList = new ArrayList<>();

    @Override
    public AbsXrvAdapter getAdapter() {
        return new MyPatientAdapter(R.layout.item_list_my_patient, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Patient>>> callback) {
        // The call is kept in the inherited mCall before it is enqueued with the base class's
        // callback.
        mCall = TxServiceManager.createService(PatientService.class).getMyPatient();
        mCall.enqueue(callback);
    }

    @Override
    public List<Patient> convertData(List<Patient> data) {
        patientList = data;
        return data;
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        // The row position indexes patientList directly, and only the tapped patient's
        // in_hospital_sn goes to the detail screen, under the extra key in_hospital_sn.
        startAnimActivity(new Intent(getActivity(), PatientDetailActivity.class).putExtra("in_hospital_sn",
                patientList.get(position).getIn_hospital_sn()));
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
