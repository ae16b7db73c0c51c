/*
 * Visit-guide action that opens a fixed web page in MDTWebActivity on each tap; nothing from the
 * chat is added to the address.
 */
package com.alleno.njch_hospital.module.session.action;

import android.content.Intent;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class PatientGuideAction extends BaseAction {
    public PatientGuideAction() {
        super(R.drawable.message_plus_cfzy_selector, R.string.input_panel_patient_guide);
    }

    @Override
    public void onClick() {
        // 就诊指南
        String url = "https://hospital.example/front/doctor/#/registerGuide";
        MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl(url));
    }

    /**
     * This action expects no result, so any result delivered here is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
