/*
 * Links each @BindView field of PatientDetailActivity to its view and clears those fields again.
 * The constructor looks up all nineteen ids in a source view and assigns the results to the
 * activity's fields. unbind nulls the same fields and can run only once per binding object.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.CircularbgOfTextview;
import com.alleno.njch_hospital.widget.GradientProgressBar;

public class PatientDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which marks this binding as used up.
     */
    private PatientDetailActivity target;

    public PatientDetailActivity_ViewBinding(PatientDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's whole
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public PatientDetailActivity_ViewBinding(PatientDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the source
        // or the view is not of the given class, so a layout change that removes or retypes one of
        // these views fails at bind time instead of leaving a null field.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ivPatientDetailAvatar = Utils.findRequiredViewAsType(source, R.id.iv_patient_detail_avatar, "field 'ivPatientDetailAvatar'", CircularbgOfTextview.class);
        target.tvPatientDetailName = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_name, "field 'tvPatientDetailName'", TextView.class);
        target.tvPatientInHospitalSn = Utils.findRequiredViewAsType(source, R.id.tv_patient_in_hospital_sn, "field 'tvPatientInHospitalSn'", TextView.class);
        target.tvPatientDetailAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_age, "field 'tvPatientDetailAge'", TextView.class);
        target.tvPatientDetailInTime = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_in_time, "field 'tvPatientDetailInTime'", TextView.class);
        target.tvPatientDetailShape1 = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_shape1, "field 'tvPatientDetailShape1'", TextView.class);
        target.tvPatientDetailShape2 = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_shape2, "field 'tvPatientDetailShape2'", TextView.class);
        target.tvPatientDetailShape3 = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_shape3, "field 'tvPatientDetailShape3'", TextView.class);
        target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
        target.tvPatientDetailAttendDoctor = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_attend_doctor, "field 'tvPatientDetailAttendDoctor'", TextView.class);
        target.tvPatientDetailNurse = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_nurse, "field 'tvPatientDetailNurse'", TextView.class);
        target.gpbPatientDetail = Utils.findRequiredViewAsType(source, R.id.gpb_patient_detail, "field 'gpbPatientDetail'", GradientProgressBar.class);
        target.nsvPatientDetail = Utils.findRequiredViewAsType(source, R.id.nsv_patient_detail, "field 'nsvPatientDetail'", NestedScrollView.class);
        target.tvPatientDetailDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_diagnosis, "field 'tvPatientDetailDiagnosis'", TextView.class);
        target.tvPatientDetailMedicalType = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_medical_type, "field 'tvPatientDetailMedicalType'", TextView.class);
        target.tvPatientDetailIsSingal = Utils.findRequiredViewAsType(source, R.id.tv_patient_detail_is_singal, "field 'tvPatientDetailIsSingal'", TextView.class);
        target.ivPatientDetailAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_patient_detail_avatar2, "field 'ivPatientDetailAvatar2'", ImageView.class);
        target.llGradientProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_gradientProgressBar, "field 'llGradientProgressBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PatientDetailActivity target = this.target;
        // A second call throws rather than silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views, so any later use of
        // them sees null.
        target.rv = null;
        target.ivPatientDetailAvatar = null;
        target.tvPatientDetailName = null;
        target.tvPatientInHospitalSn = null;
        target.tvPatientDetailAge = null;
        target.tvPatientDetailInTime = null;
        target.tvPatientDetailShape1 = null;
        target.tvPatientDetailShape2 = null;
        target.tvPatientDetailShape3 = null;
        target.linearLayout1 = null;
        target.tvPatientDetailAttendDoctor = null;
        target.tvPatientDetailNurse = null;
        target.gpbPatientDetail = null;
        target.nsvPatientDetail = null;
        target.tvPatientDetailDiagnosis = null;
        target.tvPatientDetailMedicalType = null;
        target.tvPatientDetailIsSingal = null;
        target.ivPatientDetailAvatar2 = null;
        target.llGradientProgressBar = null;
    }
}
