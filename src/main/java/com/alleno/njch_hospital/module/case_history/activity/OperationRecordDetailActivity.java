/*
 * Shows one operation record handed over as JSON in the "obj" extra and opens its PDF on demand.
 * initData decodes the record and fills the five text fields. A tap on tv_pdf starts
 * ORDAndPRDPdfActivity with the record's file name as key1, its record number as key2, "ord" as
 * the source and the operation name as the title.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.njch_hospital.module.case_history.model.PdfBean;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.txutils.util.GsonUtils;

public class OperationRecordDetailActivity extends BaseTitleActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_operation_name)
    TextView mTvOperationName;
    @BindView(R.id.tv_operation_start_time)
    TextView mTvOperationStartTime;
    @BindView(R.id.tv_narcosis_way)
    TextView mTvNarcosisWay;
    @BindView(R.id.tv_operation_process)
    TextView mTvOperationProcess;
    @BindView(R.id.tv_pdf)
    TextView mTvPdf;
    private String mReportNo;
    private PdfBean resultData;
    private OperationRecordsBean operationRecordsBean;

    @Override
    public void initView() {

    }

    private void initPageData() {
        mTvTime.setText(operationRecordsBean.getRecord_time());
        mTvOperationName.setText(operationRecordsBean.getOperation_name());
        // Only the start time goes through StringUtils.formatTime; the record time is shown as
        // received.
        mTvOperationStartTime.setText(StringUtils.formatTime(operationRecordsBean.getOperation_time()));
        mTvNarcosisWay.setText(operationRecordsBean.getAnes_way());
        mTvOperationProcess.setText(operationRecordsBean.getOperation_procedure());


    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mReportNo = intent.getStringExtra("report_no");
        String objJson = intent.getStringExtra("obj");
        // The decoded record must be non-null before initPageData, which reads its fields without
        // any check.
        operationRecordsBean = GsonUtils.fromJson(objJson, OperationRecordsBean.class);

        initPageData();
    }

    @Override
    protected void setTitleName(TextView tvCenter) {
        tvCenter.setText("手术记录详情");
    }

    @OnClick(R.id.tv_pdf)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pdf:
                openPDF(operationRecordsBean.getFilename(),operationRecordsBean.getRecord_no(),operationRecordsBean.getOperation_name());
                break;
        }
    }

    private void openPDF(String fileName,String reportNo,String title) {
        Intent intent = new Intent(this, ORDAndPRDPdfActivity.class);
        // An empty file name becomes the current time as a decimal count of milliseconds, a
        // different name on each such open, so the PDF screen uses a new cache name each time.
        fileName = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;

        intent.putExtra("key1", fileName).putExtra("key2", reportNo).putExtra("from", "ord").putExtra("title", title);
        startAnimActivity(intent);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_operation_record_detail;
    }

}
