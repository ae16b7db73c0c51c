/*
 * Renders a doctor business-card chat message and routes taps on it. bindContentView parses the
 * attachment's extra JSON into a doctor bean and fills the name, department and round avatar from
 * it. It also keeps the bean in a field, which onItemClick reads, so a tap acts on whatever the
 * last bind parsed. In patient team sessions the tap opens the doctor's web page; in other
 * sessions it opens the contact info screen by user name.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.model.DoctorExtraBean;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.extension.BusinessCardAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.utils.MessageDataEx;

public class MsgViewHolderBusinessCard extends MsgViewHolderBase {

    TextView mName;
    ImageView mImage;
    LinearLayout mLayout;
    TextView mDiagnose;
    TextView mTvCardTitle;
    /**
     * Set on each bind and read on tap. It is left unchanged when parsing throws, and null makes a
     * tap do nothing.
     */
    DoctorExtraBean mDoctorExtraBean;
    BusinessCardAttachment mAttachment;

    public MsgViewHolderBusinessCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        mName = (TextView) view.findViewById(R.id.rc_name);
        mImage = (ImageView) view.findViewById(R.id.iv_header);
        mDiagnose = (TextView) view.findViewById(R.id.rc_diagnose);
        mTvCardTitle = (TextView) view.findViewById(R.id.tv_card_title);
    }

    @Override
    protected void bindContentView() {
        if( message.getAttachment() == null ){
            return;
        }
        mAttachment = (BusinessCardAttachment) message.getAttachment();
        try {

            mDoctorExtraBean = GsonUtils.fromJson(mAttachment.getExtra(), DoctorExtraBean.class);
            // When the extra yields no bean, the card falls back to the attachment's plain content
            // as the name, with an empty department and the default portrait.
            if (mDoctorExtraBean == null) {

                mName.setText(mAttachment.getContent());
                mDiagnose.setText("");
                ImageUtils.getInstance().setRoundView(context, mImage, R.drawable.rc_default_portrait);

            } else {
                mName.setText(mDoctorExtraBean.getName());
                mDiagnose.setText(mDoctorExtraBean.getDeptName());
                String avatar = mDoctorExtraBean.getAvatar();
                // A null or empty avatar URL uses the bundled default portrait instead of loading
                // an image.
                if (TextUtils.isEmpty(avatar)){
                    ImageUtils.getInstance().setRoundView(context, mImage, R.drawable.rc_default_portrait);
                }else {
                    ImageUtils.getInstance().setRoundView(context, mImage, avatar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        if (mDoctorExtraBean != null) {
            // Team sessions link to the doctor's web page. An empty URL shows a toast rather than
            // opening the web view.
            if (MessageDataEx.isPatientTeam(message.getSessionId())) {
                String doctorUrl = mDoctorExtraBean.getDoctorUrl();
                if (TextUtils.isEmpty(doctorUrl)) {
                    ToastUtils.show("链接数据为空");
                } else {
                    TxRouter.openMDTWebViewActivity(doctorUrl);
                }
            } else {
                Bundle bundle = new Bundle();
                // The user name and the fromCard flag travel in the bundle under these exact keys
                // to the contact info route.
                bundle.putString("username", mDoctorExtraBean.getUserName());
                bundle.putBoolean("fromCard", true);
                TxRouter.open("/im/contact_info_activity", bundle);
            }
        }
    }

    @Override
    protected int getContentResId() {
        // The card layout must contain every view id looked up in inflateContentView.
        return R.layout.cus_message_card_doctor;
    }
}
