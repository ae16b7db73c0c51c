/*
 * Task action for the input panel whose tap shows only a "function building" toast. The result
 * handler opens PatientSendDialog with the patient carried in the "patient" extra.
 */
package com.alleno.njch_hospital.module.session.action;

import android.content.Intent;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 任务
 */

public class MissionAction extends BaseAction {
    public MissionAction() {
        super(R.drawable.message_plus_xj_selector, R.string.input_panel_mission);
    }

    @Override
    public void onClick() {
        ToastUtils.show(R.string.function_building);
    }

    /**
     * Opens the department patient list with "is_share" true and requests a result under the code
     * made from 55.
     */
    private void choosePatients() {
        Intent intent = new Intent(getActivity(), DeptListActivity.class);
        intent.putExtra("is_share", true);
        getActivity().startActivityForResult(intent, makeRequestCode(55));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored. For code 55, the dialog gets the patient, the chat's
        // session type and its account.
        if (requestCode == 55) {
            PatientMessage patientInfo  = data.getParcelableExtra("patient");
            PatientSendDialog.showDialog(getActivity(), patientInfo, getContainer().sessionType, getAccount());

        }
    }
}
