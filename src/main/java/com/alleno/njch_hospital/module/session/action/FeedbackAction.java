/*
 * Input-panel action that opens FeedbackActivity from the host activity on each tap.
 */
package com.alleno.njch_hospital.module.session.action;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.activity.FeedbackActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class FeedbackAction extends BaseAction {
    public FeedbackAction() {
        super(R.drawable.message_plus_wj_selector, R.string.input_panel_feedback);
    }

    @Override
    public void onClick() {
        FeedbackActivity.start(getActivity());
    }

}
