/*
 * Shows departments and their patients in one flat list with one layout. Each Dept item is either
 * a department header or a wrapper around one Patient. The header's child layout or the patient's
 * child layout is made visible, and the other is hidden. A patient row cleans up its admission
 * number and admission date, falls back to "--" for an empty diagnosis, colours the bed circle by
 * gender and draws an outlined badge for the critical level.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.widget.CircularbgOfTextview;

import java.util.List;

public class DeptPatientAdapter extends AbsXrvAdapter<Dept> {


    public DeptPatientAdapter(int layoutResId, List<Dept> data) {
        super(layoutResId, data);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dept item) {

        // dept_show picks the role. Both child layouts sit in the same row view, so each branch
        // must hide the other layout, or a recycled row would show both.
        if (item.isDept_show()) {
            //科室
            helper.setVisible(R.id.ll_patient_explv0, true);
            helper.setVisible(R.id.ll_list_my_patient, false);
            // The header shows the name, the patient count with the suffix "人", the collapse arrow
            // icon and the line background.
            helper.setText(R.id.tv_dept0, item.getDept_name()).setText(R.id.tv_dept_count, item.getPatient_size() + "人")
                    .setImageResource(R.id.iv_patient_arrow0, R.mipmap.ic_collapse)
                    .setBackgroundRes(R.id.ll_patient_explv0, R.drawable.horizontal_line_shape);

        } else {
            //病人
            helper.setVisible(R.id.ll_list_my_patient, true);
            helper.setVisible(R.id.ll_patient_explv0, false);
            Patient patient = item.getPatient();
            String in_hospital_sn = patient.getIn_hospital_sn();

            //处理住院号
            if (!TextUtils.isEmpty(in_hospital_sn) && in_hospital_sn.length() >= 2) {
                // Drops the first two characters, so "AB1234" becomes "1234". Null, empty and
                // one-character values become blank. A value of exactly two characters also ends
                // up blank.
                in_hospital_sn = patient.getIn_hospital_sn().substring(2, patient.getIn_hospital_sn().length());
            } else {
                in_hospital_sn = "";
            }

            String in_date = patient.getIn_date();
            //处理入院时间
            if (!StringUtils.isEmpty(in_date)) {
                // Appends the stay length to the value from StringUtils.datePart. For example,
                // in_days 3 gives "<datePart> (3天)". An empty in_date is shown as it is.
                in_date = StringUtils.datePart(in_date) + " (" + patient.getIn_days() + "天)";
            }
            String diagnosis = TextUtils.isEmpty(patient.getDiagnosis()) ? "--" : patient.getDiagnosis();

            helper.setText(R.id.tv_list_my_patient_name, patient.getName())
                    .setText(R.id.tv_list_my_patient_in_hospital_sn, in_hospital_sn)
                    .setText(R.id.tv_list_my_patient_in_time, in_date)
                    .setText(R.id.tv_list_my_patient_diagnosis, "诊断：" + diagnosis);

            CircularbgOfTextview circular = ((CircularbgOfTextview) helper.getView(R.id.circular));
            // The bed number is passed unchanged. There is no "--" fallback here.
            circular.setNumber(patient.getBed_no());

            TextView tvState = (TextView) helper.getView(R.id.tv_state);

            // mutate() gives this badge its own drawable state, so the corner radius and stroke
            // set below do not spread to other views built from the same background. The cast
            // needs the tv_state background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) tvState.getBackground().mutate();
            drawable.setCornerRadius(DisplayUtil.dp2px(tvState.getContext(), 5));
            // Only gender 0 and gender 1 set a circle colour. Any other value leaves the circle's
            // current colour untouched.
            if (patient.getGender() == 0) {
                circular.setCircleBgColor(Color.parseColor("#fc8080"));
            } else if (1 == patient.getGender()) {
                circular.setCircleBgColor(Color.parseColor("#6baef4"));

            }

            // Each known level sets text, stroke and text colour together. Any other level hides
            // the badge, so a reused row does not keep its previous badge.
            helper.setVisible(R.id.tv_state, true);
            if ("病危".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "病危");
                drawable.setStroke(DisplayUtil.dp2px(tvState.getContext(), 1), Color.parseColor("#ff1515"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#ff1515"));
            } else if ("病重".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "病重");
                drawable.setStroke(DisplayUtil.dp2px(tvState.getContext(), 1), Color.parseColor("#f6c022"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#f6c022"));
            } else if ("一般".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "一般");
                drawable.setStroke(DisplayUtil.dp2px(tvState.getContext(), 1), Color.parseColor("#00c4c4"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#00c4c4"));
            } else {
                helper.setVisible(R.id.tv_state, false);
            }

        }


    }


}
