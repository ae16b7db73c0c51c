/*
 * Shows a fixed menu laid out in fragment_function and turns taps on its rows into navigation.
 * After the base class inflates the layout, ButterKnife attaches the click handler. Each tap is
 * routed by view id, and the matching detail or report query activity is opened with
 * startAnimActivity.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseFragment;
import com.alleno.njch_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.njch_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.njch_hospital.module.examine_check.activity.ReportQueryActivity;

public class FunctionFragment extends BaseFragment {


    public FunctionFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set, because the fragment needs no input.
     */
    public static FunctionFragment instance() {
        FunctionFragment fragment = new FunctionFragment();

        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_function;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the layout. Every id in the @OnClick
        // list must exist in it, or binding fails.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.ll_operation_manage, R.id.ll_report_query, R.id.ll_meeting_info, R.id.ll_assure_manage, R.id.ll_antibiotic_manage, R.id.ll_medicine_manage, R.id.ll_adverse_event, R.id.ll_medicine_accident})
    public void onViewClicked(View view) {
        // Dispatch is by view id, so a new row needs its id both in the @OnClick annotation and in
        // a case here.
        switch (view.getId()) {
            case R.id.ll_antibiotic_manage:
                //抗生素管理
                startAnimActivity(new Intent(getActivity(), AntibioticDetailActivity.class));
                break;
            case R.id.ll_medicine_manage:
                //药品管理
                startAnimActivity(new Intent(getActivity(), AntibacterialDetailActivity.class));
                break;
            case R.id.ll_operation_manage:
                //手术管理
                break;
            case R.id.ll_report_query:
                //报告查询
                startAnimActivity(new Intent(getActivity(), ReportQueryActivity.class));
                break;
            case R.id.ll_meeting_info:
                //会诊管理
                break;
            case R.id.ll_assure_manage:
                //担保管理
                break;
            case R.id.ll_adverse_event:
                //不良事件
                break;
            case R.id.ll_medicine_accident:
                //医疗事故
                break;
        }
    }

    @Override
    public View getTransBarId() {
        return null;
    }

}
