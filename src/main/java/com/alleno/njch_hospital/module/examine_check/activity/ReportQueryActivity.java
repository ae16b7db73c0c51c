/*
 * Shows the report-query screen: setTitleName sets the title, getViewByXml supplies
 * activity_report_query, and onCreate binds two clickable rows through ButterKnife. Both rows open
 * CheckQueryActivity and differ only in the "key1" extra, so one destination screen serves both
 * query kinds.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;

/**
 * 描述：报告查询
 */
public class ReportQueryActivity extends BaseTitleActivity {

    @Override
    protected void setTitleName(TextView tv) {
        tv.setText("报告查询");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_report_query;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding attaches the click handler below to both rows; without this call neither row
        // responds.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.ll_check_query, R.id.ll_examine_query})
    public void onViewClicked(View view) {
        // Both branches build the same Intent; the string under "key1" is the only thing
        // CheckQueryActivity can use to tell them apart.
        switch (view.getId()) {
            case R.id.ll_check_query://检查查询
                startAnimActivity(new Intent(this, CheckQueryActivity.class).putExtra("key1","检查查询"));
                break;
            case R.id.ll_examine_query://检验查询
                startAnimActivity(new Intent(this, CheckQueryActivity.class).putExtra("key1","检验查询"));
                break;
        }
    }
}
