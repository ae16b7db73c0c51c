/*
 * Fills one detail view with a patient's medical record front page, writing fifteen record values
 * into their text views in a single chained call. Each value first passes through setEmptyData, so
 * a missing field shows the placeholder text instead of a blank view. Gender and total fee are
 * turned into text with String.valueOf before that check, while the other values are passed as the
 * getters return them.
 */
package com.alleno.njch_hospital.module.case_history.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.case_history.model.MedicalRecord;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

public class MedicalRecordsAdapter extends AbsXrvAdapter<MedicalRecord> {
    public MedicalRecordsAdapter(int layoutResId, List<MedicalRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicalRecord item) {

        // The chain works because each setText returns the same holder, so all fifteen views are
        // filled in one pass for the one bound item.
        helper.setText(R.id.tv_medical_name, setEmptyData(item.getName()))
                .setText(R.id.tv_medical_gender, setEmptyData(String.valueOf(item.getGender())))
                .setText(R.id.tv_medical_age, setEmptyData(item.getAge()))
                .setText(R.id.tv_medical_phone, setEmptyData(item.getPhone()))
                .setText(R.id.tv_medical_birth, setEmptyData(item.getBirthday()))
                .setText(R.id.tv_medical_address, setEmptyData(item.getAddress()))
                .setText(R.id.tv_medical_contact_name, setEmptyData(item.getContact_name()))
                .setText(R.id.tv_medical_contact_phone, setEmptyData(item.getContact_phone()))
                .setText(R.id.tv_medical_in_hospital_sn, setEmptyData(item.getIn_hospital_sn()))
                .setText(R.id.tv_medical_in_time, setEmptyData(item.getIn_date()))
                .setText(R.id.tv_medical_out_time, setEmptyData(item.getOut_date()))
                .setText(R.id.tv_medical_diagnosis, setEmptyData(item.getDiagnosis()))
                .setText(R.id.tv_medical_clinic_diagnosis, setEmptyData(item.getClinic_diagnosis()))
                .setText(R.id.tv_medical_process_diagnosis, setEmptyData(item.getProcess_diagnosis()))
                .setText(R.id.tv_medical_total_fee, setEmptyData(String.valueOf(item.getTotal_fee())));

    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so null and "" each become
     * "暂无", while a value such as " " or "0" has length one and is shown unchanged.
     */
    private String setEmptyData(String data) {
        return TextUtils.isEmpty(data) ? "暂无" : data;
    }
}
