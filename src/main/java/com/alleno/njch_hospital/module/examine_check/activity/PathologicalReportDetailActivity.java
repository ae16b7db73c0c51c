/*
 * Shows one pathology report fetched by the report_no extra. initView hides the root frame until
 * the request ends; onFinish reveals it, success fills the text fields and brings the scroll view
 * to the front, and an error or empty data puts the message in tvError and brings that to the
 * front instead, so the frame's top child decides what the user sees. resultData holds the loaded
 * report for both the page fill and the PDF tap, which opens ORDAndPRDPdfActivity with the
 * report's file name and number.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxExamineManager;
import com.alleno.njch_hospital.module.case_history.activity.ORDAndPRDPdfActivity;
import com.alleno.njch_hospital.module.examine_check.model.PathologicalReportDetailBean;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.util.Date;

import retrofit2.Call;

/**
 * 病理报告详情
 */
public class PathologicalReportDetailActivity extends BaseTitleActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @BindView(R.id.tv_print_state)
    TextView mTvPrintState;
    @BindView(R.id.tv_gather_time)
    TextView mTvGatherTime;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.tv_check_doctor_name)
    TextView mTvCheckDoctorName;
    @BindView(R.id.tv_apply_doctor_name)
    TextView mTvApplyDoctorName;
    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    @BindView(R.id.tv_pdf)
    TextView mTvPdf;
    @BindView(R.id.ll_pdf)
    LinearLayout mLlPdf;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tv_error)
    TextView tvError;

    private PathologicalReportDetailBean resultData;
    private String mReportNo;
    private String mPrintState;

    @Override
    public int getViewByXml() {
        return R.layout.activity_pathological_report_detail;
    }

    @Override
    public void initView() {
        // INVISIBLE keeps the layout size but hides the unfilled page while loading.
        mFlRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText("病理报告详情");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mReportNo = intent.getStringExtra("report_no");
        // The print label comes from the list screen's extra and is shown as-is, not from the
        // server.
        mPrintState = intent.getStringExtra("print_state");
        mCall = TxExamineManager.getPathologicalReportDetail(mReportNo, new MyResponseCallback<HttpResultNew<PathologicalReportDetailBean>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PathologicalReportDetailBean>> call) {
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the root becomes visible in both cases; the null
                // check covers views unbound before the reply.
                super.onFinish();
                if (null != mFlRoot) {
                    mFlRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(HttpResultNew<PathologicalReportDetailBean> hrn) {
                resultData = hrn.getData();
                if (resultData != null) {
                    initPageData();
                    mFlRoot.bringChildToFront(mScrollView);
                } else {
                    // Null data goes through this callback's own onError, so the empty case shows
                    // the same error view as a failed request.
                    onError(new TxException(getResources().getString(R.string.tx_no_data)));
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException tx) {
                if (tvError != null) {
                    tvError.setText(tx.getDetailMessage());
                    // Bringing tvError to the front places it above the scroll view.
                    mFlRoot.bringChildToFront(tvError);
                }
            }
        });
    }

    private void initPageData() {

        mTvTime.setText(resultData.getReport_date());
        mTvDoctorName.setText("医生：" + resultData.getReport_doctor_name());
        mTvPrintState.setText(mPrintState);
        mTvDetail.setText(resultData.getReport_view());
        mTvTips.setText(resultData.getDiagnose_prompt());
        mTvRoom.setText(resultData.getRoom_name());
        mTvCheckDoctorName.setText(resultData.getReport_audit_doctor_name());
        mTvApplyDoctorName.setText(resultData.getApply_doctor_name());
        // Only the sampling time is reformatted; the other fields show the server strings
        // directly.
        mTvGatherTime.setText(StringUtils.formatTime(resultData.getSimple_time()));
        boolean has_pdf = resultData.isHas_pdf();
        // The PDF row is made visible only when has_pdf is true; otherwise its visibility is left
        // as the layout sets it.
        if (mTvPdf != null && has_pdf)
            mLlPdf.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_pdf)
    public void onClick(View v) {
        // The report's file name goes out as key1 and the report number as key2.
        if (v.getId() == R.id.tv_pdf) {
            //查看pdf
            openPDF(resultData.getFilename(), mReportNo, "病理报告");
        }
    }

    /**
     * Writes the decoded PDF into pdf_cache under the formatSecName of key1, the same name
     * PRDPdfActivity looks up, then opens that screen. key1 is the report number, or the current
     * time in milliseconds when that is empty.
     */
    private void openPDF(String pdf_base64) {
        Intent intent = new Intent(this, PRDPdfActivity.class);
        String key1;
        if (TextUtils.isEmpty(resultData.getReport_no())) {
            key1 = "" + new Date().getTime();
        } else {
            key1 = resultData.getReport_no();
        }
        intent.putExtra("key1", key1);
        intent.putExtra("title", "病理报告");
        FileUtils.setFileFromBytes(Base64.decode(pdf_base64, Base64.DEFAULT),
                new File(FileUtils.getSomeCacheDir(this, "pdf_cache"), StringUtils.formatSecName(key1)));
        startAnimActivity(intent);
    }

    private void openPDF(String file_name, String id_name, String title) {
        Intent intent = new Intent(this, ORDAndPRDPdfActivity.class);
        // An empty file name is replaced by the current time in milliseconds, so key1 is never
        // empty; "from" is set to "prd".
        intent.putExtra("key1", TextUtils.isEmpty(file_name) ? ("" + System.currentTimeMillis()) : file_name)
                .putExtra("key2", id_name).putExtra("from", "prd").putExtra("title", title);
        startAnimActivity(intent);
    }
}
