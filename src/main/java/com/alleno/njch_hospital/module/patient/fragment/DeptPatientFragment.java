/*
 * Lists departments on top of BaseNewRefreshListFragment. requestData fetches them, convertData
 * flags every one as a department row, and a click opens DeptPatientListAcitvity for that
 * department. A DeptEvent posted on RxBus also replaces the displayed rows directly. That
 * subscription is made in initView and released in onDestroyView.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.njch_hospital.manager.TxPatientManager;
import com.alleno.njch_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.njch_hospital.module.patient.adapter.DeptPatientAdapter;
import com.alleno.njch_hospital.module.patient.event.DeptEvent;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class DeptPatientFragment extends BaseNewRefreshListFragment<Dept, Dept> {

    /**
     * Kept so onDestroyView can unsubscribe.
     */
    private Subscription subscription;

    @Override
    public void initView() {
        initSubscription();
        super.initView();
    }

    private void initSubscription() {
        subscription = RxBus.getInstance().toObserverable(DeptEvent.class).subscribe(new Action1<DeptEvent>() {
            @Override
            public void call(DeptEvent deptEvent) {
                // Refilled in place because the adapter wraps mData. The null check covers an
                // event that arrives before the adapter exists.
                mData.clear();
                mData.addAll(deptEvent.getDeptList());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public AbsXrvAdapter<Dept> getAdapter() {
        return new DeptPatientAdapter(R.layout.item_list_dept, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Dept>>> callback) {
        mCall = TxServiceManager.createService(PatientService.class).getDeptPatient();
        mCall.enqueue(callback);
    }

    @Override
    public List<Dept> convertData(List<Dept> data) {
        // Mutates and returns the same list, so every row opens a department on click.
        for (Dept dept : data) {
            dept.setDept_show(true);
        }
        return data;
    }

    private void getFirstPatientList(final String dept_code) {
        final List<Dept> list = new ArrayList<>();
        mCall = TxPatientManager.getDeptPatients(dept_code, new MyResponseCallback<HttpResultNew<List<Patient>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<Patient>> hrn) {
                List<Patient> data = hrn.getData();
                // Wraps the first returned patient in a Dept row flagged as not a department.
                Dept dept = new Dept();
                dept.setDept_show(false);
                dept.setPatient(data.get(0));
                list.add(dept);
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), DeptPatientListAcitvity.class);
        // Title and code come from the row at the clicked position in mData.
        intent.putExtra("dept_code", mData.get(position).getDept_code());
        intent.putExtra("title", mData.get(position).getDept_name());
        startAnimActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Ends the RxBus subscription before the view is torn down, so events stop updating this
        // fragment's list.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
