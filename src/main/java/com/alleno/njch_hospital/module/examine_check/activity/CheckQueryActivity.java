/*
 * Collects a hospitalization number before moving on to the common query screen. initView connects
 * the next button to toQuery. toQuery trims the text, refuses anything that is not exactly 10
 * characters, and only then starts CommonQueryActivity. initData has nothing to load, since the
 * screen needs no server data before input.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.patient.activity.CommonQueryActivity;
import com.alleno.njch_hospital.utils.ToastUtils_j;

/**
 * 检查/检验查询：先输入患者住院号，再到通用查询页选日期。
 * "key1" 为查询名称（检查查询 / 检验查询），原样传给通用查询页，住院号放在 "key2"。
 */
public class CheckQueryActivity extends BaseTitleActivity {

    private EditText etInHospitalNo;

    @Override
    protected void setTitleName(TextView tv) {
        // If the key1 extra is missing, getStringExtra returns null and the title shows empty.
        tv.setText(getIntent().getStringExtra("key1"));
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_check_query;
    }

    @Override
    public void initView() {
        etInHospitalNo = (EditText) findViewById(R.id.et_check_query_in_hospital_no);
        findViewById(R.id.btn_check_query_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toQuery();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void toQuery() {
        String inHospitalNo = etInHospitalNo.getText().toString().trim();
        // Only length is checked after trimming: " 0012345678 " passes as 10 characters, while
        // "12345" shows the toast and stays on this screen; the characters themselves are not
        // checked.
        if (inHospitalNo.length() != 10) {
            ToastUtils_j.show("请输入10位住院号");
            return;
        }
        // key1 is forwarded exactly as this screen received it, so the next page gets the same
        // query name.
        startAnimActivity(new Intent(this, CommonQueryActivity.class)
                .putExtra("key1", getIntent().getStringExtra("key1"))
                .putExtra("key2", inHospitalNo));
    }
}
