/*
 * Input-panel action that starts sharing a doctor's card from a chat. It sets the share flags,
 * opens the department contact list, and stores the current chat account as the target.
 */
package com.alleno.njch_hospital.module.session.action;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.tools.DemoCache;

/**
 * "医生名片"
 */

public class BusinessCardAction extends BaseAction {

    public BusinessCardAction() {
        super(R.drawable.ic_action_business_card, R.string.cus_btn_business_card);
    }

    @Override
    public void onClick() {
        // The in-memory DemoCache flag and the "isForShareDoctor" preference are both written
        // before the contact list is opened.
        DemoCache.isShareDoctor = true;
        SPUtils.put(getActivity(), "isForShareDoctor", false);
        ContactDeptListActivity.start(true, getActivity());
        // Records the account of the chat this action belongs to under "targetId" through SPUtils.
        SPUtils.put(getActivity(),"targetId", getAccount());
    }

}
