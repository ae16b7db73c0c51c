/*
 * Opens a web page for the current group conversation. The conversation id and patient id are read
 * from the group extra data of the session in DemoCache and appended to a deep-link address for
 * MDTWebActivity. If either id is unavailable, a toast is shown instead.
 */
package com.alleno.njch_hospital.module.session.action;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.utils.MessageDataEx;

public class PlusAction extends BaseAction {
    public PlusAction() {
        super(R.drawable.message_plus_jh_selector, R.string.input_panel_plus);
    }

    @Override
    public void onClick() {
        // A value of -1 marks an id that could not be read, for both variables.
        int conversation_id = -1;
        int patient_user_id = -1;
        // Any exception in the lookup is caught and leaves the markers in place. If getId
        // succeeded but getPatient_id failed, patient_user_id stays -1 and the click is rejected.
        try {
            IMGroupExtraBean imGroupExtra = MessageDataEx.getIMGroupExtra(DemoCache.getSessionId());
            IMGroupExtraBean.DataBean.ConversationBean conversation = imGroupExtra.getData().getConversation();
            conversation_id = conversation.getId();
            patient_user_id = conversation.getPatient_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (-1 == conversation_id || -1 == patient_user_id) {
            ToastUtils.show("参数缺失");
            return;
        }
        // For example, conversation 7 and patient 12 put "conversation_id=7&patient_user_id=12"
        // after the base address.
        String url = String.format("%s?conversation_id=%s&patient_user_id=%s",
                "chinacaringnjchdoctor://tinyapp?appid=0000000000000002&url=/pages/plus/plus-list",
                conversation_id, patient_user_id);
        MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl(url));
    }
}
