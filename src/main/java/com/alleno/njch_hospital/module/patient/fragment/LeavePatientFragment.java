/*
 * Fetches a patient list from PatientService.getLeavePatient and shows it as one expandable group
 * labelled "今天", with the patients as its children. afterLoadData expands every expandable row
 * once data is in. A pinned view is laid over the list in flBaseRefresh. It is hidden during
 * pull-to-refresh and shown afterwards when there are rows. Clicking a patient row opens
 * PatientDetailActivity with its in_hospital_sn.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.njch_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.njch_hospital.module.patient.adapter.LeavePatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.model.PatientTip;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeavePatientFragment extends BaseNewRefreshListFragment<MultiItemEntity, Patient> {
    private String today;
    private String tomorrow;
    private View stickView;

    @Override
    public AbsXrvAdapter<MultiItemEntity> getAdapter() {
        // The adapter also receives xrv, unlike the department adapters.
        return new LeavePatientAdapter(mData, xrv);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Patient>>> callback) {
        mCall = TxServiceManager.createService(PatientService.class).getLeavePatient();
        mCall.enqueue(callback);
    }

    @Override
    public void initView() {
        // Runs first so the list is set up before the pinned view is added on top of it.
        super.initView();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        today = dateFormat.format(calendar.getTime());
        // Calendar.add rolls over month and year boundaries, so tomorrow stays a valid date.
        calendar.add(Calendar.DATE, 1);
        tomorrow = dateFormat.format(calendar.getTime());

        // Inflated without a parent; its layout params are given when it is added below.
        stickView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_leave_patient_explv0,null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added after the list in the FrameLayout so it draws over it, and kept hidden until a
        // refresh finishes.
        flBaseRefresh.addView(stickView,layoutParams);
        stickView.setVisibility(View.GONE);
        xrv.setPullRefresh(new XRecyclerView.onPullRefreshListener() {
            //下拉刷新时回调
            @Override
            public void onPullRefresh() {
                stickView.setVisibility(View.GONE);
            }

            //非下拉刷新时回调
            @Override
            public void notPullRefresh() {
                // Shown only when at least one row exists; an empty list keeps it hidden.
                stickView.setVisibility(mData.size()>0?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public List<MultiItemEntity> convertData(List<Patient> data) {
        List<MultiItemEntity> list = new ArrayList<>();
        PatientTip tip = new PatientTip();
        // The label is the same fixed text whatever the patients' dates.
        tip.setTime("今天");
        tip.setSubItems(data);
        list.add(tip);
        return list;
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        // Only patient rows react; clicks on the group row are ignored.
        if(adapter.getItem(position) instanceof Patient){
            Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
            // The patient is read from mData at the same position, and the extra is added only if
            // that entry is a Patient.
            MultiItemEntity item = mData.get(position);
            if (item instanceof Patient) {
                intent.putExtra("in_hospital_sn", ((Patient) item).getIn_hospital_sn());
            }
            startAnimActivity(intent);
        }
    }


    @Override
    public void afterLoadData(AbsXrvAdapter<MultiItemEntity> absXrvAdapter) {
        // The index passed to expand is offset by getHeaderLayoutCount so it counts header rows.
        // With one header, a group at item 0 is expanded as position 1.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) instanceof AbstractExpandableItem) {
                mAdapter.expand(mAdapter.getHeaderLayoutCount()+i);
            }
        }
    }
}
