/*
 * Shows the details of one case history record that arrives as a serialized CaseHistory in the
 * intent; the screen title also comes from an intent extra.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.case_history.model.CaseHistory;

public class CaseDetailActivity extends BaseTitleActivity {

    @BindView(R.id.tv_case_detail_time)
    TextView tvCaseDetailTime;
    @BindView(R.id.tv_case_detail_doctor)
    TextView tvCaseDetailDoctor;
    @BindView(R.id.tv_case_detail_type)
    TextView tvCaseDetailType;
    @BindView(R.id.tv_case_detail_detail)
    TextView tvCaseDetailDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four annotated TextViews from the layout; this has to happen before any of
        // them is used.
        ButterKnife.bind(this);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_case_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Expects a CaseHistory under key1. Only its time is written to a view; the doctor, type
        // and detail views are bound but left unset here.
        CaseHistory caseHistory = (CaseHistory) getIntent().getSerializableExtra("key1");
        tvCaseDetailTime.setText(caseHistory.getTime());
    }

    @Override
    protected void setTitleName(TextView textView) {
        textView.setText(getIntent().getStringExtra("title"));
    }
}
