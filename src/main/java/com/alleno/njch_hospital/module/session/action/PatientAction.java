/*
 * Case-sharing action: a tap opens the department patient list in share mode for a result. The
 * patient that comes back is offered for sending in the current chat through PatientSendDialog.
 */
package com.alleno.njch_hospital.module.session.action;

import android.content.Intent;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 病例
 */

public class PatientAction extends BaseAction {
    public PatientAction() {
        super(R.drawable.message_plus_patient_selector, R.string.input_panel_patient);
    }

    @Override
    public void onClick() {
         choosePatients();
    }

    /**
     * Passes "is_share" as true and starts the list for a result with the request code BaseAction
     * builds from 55.
     */
    private void choosePatients() {
        Intent intent = new Intent(getActivity(), DeptListActivity.class);
        intent.putExtra("is_share", true);
        getActivity().startActivityForResult(intent, makeRequestCode(55));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 55 opens the dialog, which gets the chat's session type
        // and account.
        if (requestCode == 55) {
            PatientMessage patientInfo = data.getParcelableExtra("patient");
            PatientSendDialog.showDialog(getActivity(), patientInfo, getContainer().sessionType, getAccount());
        }
    }
}
