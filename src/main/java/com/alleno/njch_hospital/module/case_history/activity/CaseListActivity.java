/*
 * Lists a patient's course-of-illness records in a refreshable list and opens a tapped record in
 * the shared PDF screen. requestData reads the inpatient serial from the key1 extra and queues the
 * service call with the base class's callback. convertData returns the rows unchanged. On a tap, a
 * first-course record either has its base64 PDF written to the pdf_cache directory before the
 * viewer opens, or is flagged as empty when no PDF text came with it.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.case_history.adapter.CaseListAdapter;
import com.alleno.njch_hospital.module.case_history.model.PatientProgressResult;
import com.alleno.njch_hospital.module.case_history.service.CaseService;
import com.alleno.njch_hospital.module.patient.activity.CommonPdfActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 查看病程列表
 */

public class CaseListActivity extends BaseNewRefreshListTitleActivity<PatientProgressResult, PatientProgressResult> {

    String inHospitalSn;
    String inHospitalNo;

    @Override
    public void initView() {
        // The list background is set before super.initView runs the base class setup.
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        super.initView();
    }

    @Override
    public AbsXrvAdapter<PatientProgressResult> getAdapter() {
        return new CaseListAdapter(R.layout.item_list_case_history, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<PatientProgressResult>>> callback) {
        CaseService caseService = TxServiceManager.createService(CaseService.class);
        // Read again on each request, so every refresh queries the same inpatient serial.
        inHospitalSn = getIntent().getStringExtra("key1");
        mCall = caseService.patientProgress(inHospitalSn);
        mCall.enqueue(callback);
    }


    @Override
    protected void setTitleName(TextView textView) {
        String title = getResources().getString(R.string.case_history_title);
        textView.setText(title);
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        final PatientProgressResult progressResult = (PatientProgressResult) adapter.getItem(position);

        Intent intent = new Intent(this, CommonPdfActivity.class);
        String fileName = progressResult.getFilename();
        String progressId = progressResult.getProgress_id();
        String title = progressResult.getTitle();
        String pdf_base64 = progressResult.getPdf_base64();

        // Every record passes its file name as key1, its progress id as key2 and its title to the
        // PDF screen.
        intent.putExtra("key1", fileName).putExtra("key2", progressId).putExtra("title", title);
        // Only titles containing the first-course marker are handled here; all other records open
        // with just the extras above.
        if (!TextUtils.isEmpty(title) && title.contains("首次")) {
            //首次病程 直接将base64转成pdf文件存到本地
            if (TextUtils.isEmpty(pdf_base64)) {
                //没有pdf 为空白病程
                intent.putExtra("isFirstEmpty", true);
            }else {
                // The decoded bytes are written under the file name after
                // StringUtils.formatSecName, and this happens before the PDF activity starts.
                FileUtils.setFileFromBytes(Base64.decode(pdf_base64, Base64.DEFAULT),
                        new File(FileUtils.getSomeCacheDir(this,"pdf_cache"), StringUtils.formatSecName(progressResult.getFilename())));
            }
        }
        startAnimActivity(intent);

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null adds no divider decoration to the list.
        return null;
    }

    @Override
    public List<PatientProgressResult> convertData(List<PatientProgressResult> data) {
        return data;
    }

}
