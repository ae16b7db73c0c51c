/*
 * Opens a web page for the current group conversation's patient and order. The group extra data is
 * read for the session id held in DemoCache, and a deep-link address carrying user_id and order_no
 * is built from it. That address is handed to MDTWebActivity, or a toast is shown when either
 * value is unavailable.
 */
package com.alleno.njch_hospital.module.session.action;

import android.text.TextUtils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.utils.MessageDataEx;

public class CFAction extends BaseAction {
    public CFAction() {
        super(R.drawable.message_plus_cf_selector, R.string.input_panel_cf);
    }

    @Override
    public void onClick() {
        // The values -1 and "" act as not-found markers that the check below tests.
        int id = -1;
        String orderNo = "";
        // Any exception along the getData().getConversation() chain is caught and leaves the
        // markers in place. If order_no was read before getPatient_id failed, id stays -1 and the
        // check still rejects the click.
        try {
            IMGroupExtraBean imGroupExtra = MessageDataEx.getIMGroupExtra(DemoCache.getSessionId());
            IMGroupExtraBean.DataBean.ConversationBean conversation = imGroupExtra.getData().getConversation();
            orderNo = conversation.getOrder_no();
            id = conversation.getPatient_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(orderNo) || -1 == id) {
            ToastUtils.show("参数缺失");
            return;
        }
        // For example, patient_id 12 and order_no "A1" put "user_id=12&order_no=A1" after the base
        // address.
        String url = String.format("%s?user_id=%s&order_no=%s",
                "chinacaringnjchdoctor://tinyapp?appid=0000000000000002&url=/pages/index/index",
                id, orderNo);
        MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl(url));
    }
}
