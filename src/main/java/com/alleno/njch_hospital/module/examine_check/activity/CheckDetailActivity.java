/*
 * Shows one examination result that arrives as a CheckResult extra under "key1", put there by
 * CheckListActivity, and fills six text views from it. It also shows an "影像" button in the title
 * bar that opens CheckImageWebviewActivity for the same check serial number.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.examine_check.model.CheckResult;
import com.alleno.txutils.db.util.LogUtil;

public class CheckDetailActivity extends BaseTitleActivity {
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.tv_check_doctor)
    TextView tvCheckDoctor;
    @BindView(R.id.tv_check_name)
    TextView tvCheckName;
    @BindView(R.id.tv_check_point)
    TextView tvCheckPoint;
    @BindView(R.id.tv_check_diagnosis)
    TextView tvCheckDiagnosis;
    @BindView(R.id.tv_check_desc)
    TextView tvCheckDesc;
    /**
     * Copied from check_sn in initView so the click listener can pass it on without keeping the
     * whole result.
     */
    private String checkserialnum;

    @Override
    protected void setTitleName(TextView tv) {
        tv.setText(R.string.check_detail_title);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_check_detail;
    }

    CheckResult check;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The extra must be present: with no "key1" the cast yields null and the log call on the
        // next line throws.
        check = (CheckResult) getIntent().getSerializableExtra("key1");
        LogUtil.e(check.getItem_name());
        tvCheckTime.setText(check.getTime());
        tvCheckDoctor.setText("医生：" + check.getDoctor_name());
        tvCheckName.setText(check.getItem_name());
        tvCheckPoint.setText(check.getCheck_point());
        tvCheckDiagnosis.setText(check.getDiagnosis());
        tvCheckDesc.setText(check.getDesc());
        checkserialnum = check.getCheck_sn();
        // tvRight is the title bar's right-hand text view from the base class, labelled and made
        // visible here.
        tvRight.setText("影像");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckDetailActivity.this, CheckImageWebviewActivity.class);
                // These are the two extras CheckImageWebviewActivity reads: "key1" becomes its
                // title and "checkserialnum" is sent in its image URL request.
                intent.putExtra("key1", "影像");
                intent.putExtra("checkserialnum", checkserialnum);
                startAnimActivity(intent);
            }
        });
    }
}
