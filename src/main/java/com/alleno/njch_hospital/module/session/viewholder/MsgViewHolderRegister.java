/*
 * Renders a registration-slip card that shows the department name and registration fee, and opens
 * the card's URL when tapped. bindContentView parses the attachment's extra into a CardExtraBean.
 * That bean's content field holds a second JSON string, which is parsed into a GHCardBean for
 * display. The outer bean is kept in mCardExtraBean for onItemClick.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.model.CardExtraBean;
import cn.rongcloud.contactcard.patient.model.GHCardBean;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.StringUtils;
import com.netease.nim.uikit.business.session.extension.RegisterAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * 挂号单消息
 */
public class MsgViewHolderRegister extends MsgViewHolderBase {

    TextView mName;
    TextView mDiagnose;
    LinearLayout mLayout;
    RegisterAttachment mAttachment;
    CardExtraBean mCardExtraBean;

    public MsgViewHolderRegister(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        mName = (TextView) view.findViewById(R.id.rc_name);
        mDiagnose = (TextView) view.findViewById(R.id.rc_diagnose);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        if (message.getDirect() == MsgDirectionEnum.In) {
            mLayout.setBackgroundResource(R.drawable.bg_pop_url_l);
        }else{
            mLayout.setBackgroundResource(R.drawable.bg_pop_url_r);
        }
        mAttachment = (RegisterAttachment) message.getAttachment();
        // Cleared together with both texts so a reused holder cannot open the previous message's
        // URL.
        mCardExtraBean = null;
        mName.setText("");
        mDiagnose.setText("");
        try {
            // The outer bean is stored before the nested parse. If the inner JSON fails, the URL
            // is still available to clicks.
            mCardExtraBean = GsonUtils.fromJson(mAttachment.getExtra(), CardExtraBean.class);
            GHCardBean cardBean = GsonUtils.fromJson(mCardExtraBean.getContent(), GHCardBean.class);
            mName.setText(StringUtils.deal(cardBean.getDeptName()));
            // The fee is shown after a yuan sign.
            mDiagnose.setText("¥" + cardBean.getRegFee());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        // Nothing opens when binding could not parse the extra or when the URL is empty. The base
        // click handler is not called in this method.
        if (mCardExtraBean != null) {
            String url = mCardExtraBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                TxRouter.openMDTWebViewActivity(url);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.cus_message_card_registered;
    }
}
