/*
 * Shows an empty-state list: requestData issues no request and convertData returns null, and the
 * visible content is set up in initData, which turns pull-to-refresh off and adds a single header
 * holding the error view with the text 暂无相关数据 ("no related data"). The adapter is a
 * LeavePatientAdapter built over the multi-type item list mData and the list view xrv.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.njch_hospital.module.patient.adapter.LeavePatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

public class OtherPatientFragment extends BaseNewRefreshListFragment<MultiItemEntity, Patient> {

    @Override
    public void initData() {
        xrv.setPullRefreshEnabled(false);
        xrv.addSingleHeaderView(getErrorView("暂无相关数据"));
        // The adapter is notified after the header is added so that the list redraws with it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public AbsXrvAdapter<MultiItemEntity> getAdapter() {
        return new LeavePatientAdapter(mData, xrv);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Patient>>> callback) {}

    @Override
    public List<MultiItemEntity> convertData(List<Patient> data) {
        return null;
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
