/*
 * Binds one Patient per row from a single layout. It shows the name, the admission number minus
 * its first two characters, the admission date with the length of stay, and the diagnosis. It also
 * shows a bed circle coloured by gender and an outlined critical-level badge. When built in share
 * mode, each row also shows a select marker that reflects patient.isSelect().
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.widget.CircularbgOfTextview;

import java.util.List;

public class MyPatientAdapter extends AbsXrvAdapter<Patient> {

    /**
     * Fixed at construction. It controls whether rbt_select is visible and whether it follows the
     * patient's selection.
     */
    private boolean isShare;

    public MyPatientAdapter(int layoutResId, List<Patient> data, boolean isShare) {
        super(layoutResId, data);
        this.isShare = isShare;
    }

    public MyPatientAdapter(int layoutResId, List<Patient> data) {
        // The two-argument form turns off share mode.
        this(layoutResId, data, false);
    }


    @Override
    protected void convert(BaseViewHolder helper, Patient patient) {

        // The marker's selected state is only updated in share mode. Otherwise the marker is just
        // hidden.
        helper.setVisible(R.id.rbt_select, isShare);
        if (isShare) {
            ((ImageView) helper.getView(R.id.rbt_select)).setSelected(patient.isSelect());
        }
        String in_hospital_sn = patient.getIn_hospital_sn();

        //处理住院号
        if (!TextUtils.isEmpty(in_hospital_sn) && in_hospital_sn.length() >= 2) {
            // Drops the first two characters, so "AB1234" becomes "1234". Null, empty and
            // one-character values become blank.
            in_hospital_sn = patient.getIn_hospital_sn().substring(2, patient.getIn_hospital_sn().length());
        } else {
            in_hospital_sn = "";
        }

        String in_date = patient.getIn_date();
        //处理入院时间
        if (!StringUtils.isEmpty(in_date)) {
            // For example, in_days 5 gives "<datePart> (5天)". An empty in_date is left as it is.
            in_date = StringUtils.datePart(in_date) + " (" + patient.getIn_days() + "天)";
        }
        String diagnosis = TextUtils.isEmpty(patient.getDiagnosis()) ? "--" : patient.getDiagnosis();

        helper.setText(R.id.tv_list_my_patient_name, patient.getName())
                .setText(R.id.tv_list_my_patient_in_hospital_sn, in_hospital_sn)
                .setText(R.id.tv_list_my_patient_in_time, in_date)
                .setText(R.id.tv_list_my_patient_diagnosis, "诊断：" + diagnosis);


        CircularbgOfTextview circular = ((CircularbgOfTextview) helper.getView(R.id.circular));
        // An empty bed number is shown as "--".
        circular.setNumber(StringUtils.isEmpty(patient.getBed_no())?"--":patient.getBed_no());

        TextView tvState = (TextView) helper.getView(R.id.tv_state);

        // mutate() keeps the corner radius and the level stroke on this badge only. The cast needs
        // the tv_state background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tvState.getBackground().mutate();
        drawable.setCornerRadius(DisplayUtil.dp2px(tvState.getContext(), 5));
        // Only genders 0 and 1 set a colour. Any other value keeps the circle's current colour.
        if (patient.getGender() == 0) {
            circular.setCircleBgColor(Color.parseColor("#fc8080"));
        } else if (1 == patient.getGender()) {
            circular.setCircleBgColor(Color.parseColor("#6baef4"));

        }

        // Text, stroke and text colour change together for the three known levels. Any other level
        // hides the badge, so a recycled row does not keep its previous badge.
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
