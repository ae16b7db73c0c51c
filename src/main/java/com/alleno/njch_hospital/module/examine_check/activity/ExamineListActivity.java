/*
 * Shows lab results for one hospitalization number in the base refresh list screen. requestData
 * asks ExamineService for the list, convertData passes it on unchanged, and ExamineListAdapter
 * draws each item. initView picks the number's source from the key1 extra: a Patient creates a
 * RightIcon whose selected stay can change, while a String is stored as a fixed number. Choosing
 * another stay in the RightIcon calls xrv.refresh so the list reloads.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.examine_check.adapter.ExamineListAdapter;
import com.alleno.njch_hospital.module.examine_check.model.ExamineResult;
import com.alleno.njch_hospital.module.examine_check.service.ExamineService;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.widget.RightIcon;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.io.Serializable;
import java.util.List;

/**
 * 检验报告列表。"key1" 为患者详情传来的 Patient（右上角可切换住院次数），
 * 或通用查询页传来的住院号。
 */
public class ExamineListActivity extends BaseNewRefreshListTitleActivity<ExamineResult, ExamineResult> {
    /**
     * Non-null only when a Patient was passed; whether it is set decides which number requestData
     * uses.
     */
    private RightIcon rightIcon;
    private String inHospitalSn;

    @Override
    public AbsXrvAdapter<ExamineResult> getAdapter() {
        return new ExamineListAdapter(R.layout.item_list_examine, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<ExamineResult>>> callback) {
        // The RightIcon wins when present, and its number is read at each request, so a stay
        // switched after start is picked up on the next refresh.
        String sn = rightIcon != null ? rightIcon.getIn_hospital_no() : inHospitalSn;
        // The call is kept in mCall and then enqueued; results come back through the base class's
        // callback.
        mCall = TxServiceManager.createService(ExamineService.class).getExamineResult(sn);
        mCall.enqueue(callback);
    }

    @Override
    protected void setTitleName(TextView tv) {
        tv.setText("检验报告");
    }

    @Override
    public void initView() {
        Serializable key1 = getIntent().getSerializableExtra("key1");
        if (key1 instanceof Patient) {
            rightIcon = new RightIcon();
            rightIcon.show(ExamineListActivity.this, (Patient) key1, ivRight, new RightIcon.onClickListener() {
                @Override
                public void onClick() {
                    // 换了住院次数，重新加载
                    xrv.refresh();
                }
            });
        } else if (key1 instanceof String) {
            // If key1 is neither a Patient nor a String, both sources stay null and requestData
            // sends a null number.
            inHospitalSn = (String) key1;
        }
        // Grey background for the list area behind the items.
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        // The base setup runs after rightIcon or inHospitalSn is set, so any request it starts
        // already sees the chosen number.
        super.initView();
    }

    /**
     * 列表项只有名称和时间，没有详情页可打开
     */
    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
    }

    @Override
    public List<ExamineResult> convertData(List<ExamineResult> data) {
        // Item and response types are both ExamineResult, so the list is returned as is.
        return data;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null adds no item decoration.
        return null;
    }
}
