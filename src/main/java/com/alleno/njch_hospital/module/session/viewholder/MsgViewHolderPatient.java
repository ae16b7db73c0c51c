/*
 * Renders a patient card message that carries a JSON list of patients, and opens patient details
 * on tap. bindContentView parses the attachment's extra into the patients field. One entry shows
 * its name, diagnosis and a generated avatar; several show a count with the diagnosis hidden.
 * onItemClick reads the same field. A single patient opens a web page from its URL, or from one
 * built from its hospital number, and a longer list opens the patient list screen. An empty or
 * unparsable list is stored as null, so a tap then shows a toast.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.ToolGenerate;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.extension.PatientAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderPatient extends MsgViewHolderBase {
    private TextView tvName;
    private TextView tvDiagnose;
    private ImageView ivImg;
    /**
     * Null after a bind with no entries, and onItemClick treats null as lost data.
     */
    private ArrayList<PatientMsgItem> patients;
    private PatientAttachment patientAttachment;

    public MsgViewHolderPatient(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvName = (TextView) view.findViewById(R.id.rc_name);
        tvDiagnose = (TextView) view.findViewById(R.id.rc_diagnose);
        ivImg = (ImageView) view.findViewById(R.id.rc_img);
    }

    @Override
    protected void bindContentView() {
        if( message.getAttachment() == null ){
            return;
        }
        patientAttachment = (PatientAttachment) message.getAttachment();
        patients = GsonUtils.fromJson(patientAttachment.getExtra(), new TypeToken<ArrayList<PatientMsgItem>>() {
        });
        if (patients == null || patients.size() == 0) {
            // Normalising an empty list to null lets onItemClick rely on one null check. The views
            // are cleared so a recycled holder shows no stale patient.
            patients = null;
            tvName.setText("");
            tvDiagnose.setText("");
            ivImg.setImageDrawable(null);
            return;
        }
        PatientMsgItem patientMsgItem = patients.get(0);
        tvName.setText(patientMsgItem.getName());
        tvDiagnose.setText(patientMsgItem.getDiagnosis());
        // The avatar is generated from the first patient's name and gender, even when the card
        // shows a count.
        String avatorUrl = ToolGenerate.generateDefaultAvatarByFirstWord(patientMsgItem.getName(),patientMsgItem.getGender());
        ImageUtils.getInstance().setRoundView(context, ivImg, avatorUrl);
        final List<PatientMsgItem> patient = this.patients;
        if (patient != null) {
            // Two entries, for example, set the name to the count followed by the patient label
            // and hide the diagnosis. A single entry makes the diagnosis visible again, which is
            // needed because a recycled holder may have hidden it.
            if (patient.size() == 1) {
                PatientMsgItem patientMsgItem1 = patient.get(0);
                if (patientMsgItem1 != null) {
                    tvDiagnose.setVisibility(View.VISIBLE);
                    tvDiagnose.setText(patientMsgItem1.getDiagnosis());
                }
            } else {
                tvName.setText(patient.size() + "个患者");
                tvDiagnose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        TxLog.e(message.toString());
        if (patients != null) {
            TxLog.e(patients.toString());
            final ArrayList<PatientMsgItem> patient = this.patients;
            if (patient != null) {
                if (patient.size() == 1 ) {
                    // At least one of hospital number or URL is required. With neither, a toast is
                    // shown and nothing opens.
                    if (TextUtils.isEmpty(patient.get(0).getHosNo()) && TextUtils.isEmpty(patient.get(0).getPatientUrl())) {
                        ToastUtils.show("数据已经丢失");
                        return;
                    } else {
                        String patientUrl =patient.get(0).getPatientUrl();
                        // The direct URL wins. The hospital number is only used to build a detail
                        // URL when the URL is empty.
                        if (TextUtils.isEmpty(patientUrl)){
                            patientUrl = HybridUtil.getPatientDetail(patient.get(0).getHosNo());
                        }
                        MDTWebActivity.start(view.getContext(), new HybridActivityParams().setUrl(patientUrl));
                    }


                } else {
                    // With more than one patient, the whole list is handed to the list screen.
                    SimplePatientListActivity.start(view.getContext(), patient);
                }

            }
        }else {
            ToastUtils.show("数据丢失");
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_contact_card;
    }

}
