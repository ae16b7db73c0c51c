/*
 * Questionnaire action whose tap opens a fixed questionnaire-list page in MDTWebActivity. The
 * class also holds a patient-pick helper and a result handler. The handler sends a returned
 * patient to PatientSendDialog for the current chat.
 */
package com.alleno.njch_hospital.module.session.action;

import android.content.Intent;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 调查问卷
 */

public class QuestionnaireAction extends BaseAction {
    public QuestionnaireAction() {
        super(R.drawable.message_plus_wj_selector, R.string.input_panel_questionare);
    }

    @Override
    public void onClick() {
        // The address is fixed; no session or patient data is added to it.
        String url = "https://hospital.example/front/doctor/#/questionaireList";
        MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl(url));
    }

    /**
     * Starts DeptListActivity with "is_share" true for a result, using BaseAction's request code
     * built from 55.
     */
    private void choosePatients() {
        Intent intent = new Intent(getActivity(), DeptListActivity.class);
        intent.putExtra("is_share", true);
        getActivity().startActivityForResult(intent, makeRequestCode(55));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 55, opening the dialog with the "patient" extra, the session
        // type and the chat account.
        if (requestCode == 55) {
            PatientMessage patientInfo  = data.getParcelableExtra("patient");
            PatientSendDialog.showDialog(getActivity(), patientInfo, getContainer().sessionType, getAccount());

        }
    }
}
