/*
 * Renders a questionnaire card message in the chat list and opens its link when tapped.
 * bindContentView parses the attachment's extra JSON into a QuestionnaireExtraBean, fills the text
 * and image views from it and keeps the bean in mExtraBean. onItemClick reuses that bean to pick
 * the URL to open, or parses the extra again when binding left it null. Because the holder is
 * reused across messages, binding clears the bean and both texts before it parses.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.model.QuestionnaireExtraBean;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.extension.QuestionNaireAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * 问卷消息
 */
public class MsgViewHolderQuestionnaire extends MsgViewHolderBase {

    LinearLayout mLayout;
    ImageView mImage;
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvDes;
    QuestionNaireAttachment attachmentBean;
    /**
     * Parsed extra of the currently bound message. It is null when the extra is empty or when
     * parsing failed before the assignment.
     */
    QuestionnaireExtraBean mExtraBean;

    public MsgViewHolderQuestionnaire(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        mImage = (ImageView) view.findViewById(R.id.rc_img);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvDes = (TextView) view.findViewById(R.id.tv_des);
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
        attachmentBean = (QuestionNaireAttachment) message.getAttachment();
        String extra = attachmentBean.getExtra();
        // Reset before parsing so a recycled holder never shows or opens the previous message's
        // questionnaire when this message's extra is empty or malformed.
        mExtraBean = null;
        mTvTitle.setText("");
        mTvDes.setText("");
        if (!TextUtils.isEmpty(extra)) {
            try {
                mExtraBean = GsonUtils.fromJson(extra, QuestionnaireExtraBean.class);
                // The bean's content fills the title view and its title fills the description
                // view. StringUtils.deal is applied to both before display.
                mTvTitle.setText(StringUtils.deal(mExtraBean.getContent()));
                mTvDes.setText(StringUtils.deal(mExtraBean.getTitle()));
                String imgUrl = mExtraBean.getImgUrl();
                // With a URL, the remote image loads with ic_card_wj as placeholder. Without one,
                // that same drawable is shown directly.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageUtils.getInstance().setView(context, mImage, imgUrl, R.drawable.ic_card_wj);
                } else {
                    ImageUtils.getInstance().setView(context, mImage, R.drawable.ic_card_wj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null) {
            return ;
        }
        // Parses here when binding produced no bean. An empty extra or a null parse result ends
        // the click early, and the base handler is not called.
        if (mExtraBean == null) {
            attachmentBean = (QuestionNaireAttachment) message.getAttachment();
            String extra = attachmentBean.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return ;
            }
            mExtraBean = GsonUtils.fromJson(extra, QuestionnaireExtraBean.class);
            if (mExtraBean == null) {
                return ;
            }
        }
        String url = mExtraBean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Links with this prefix are not opened. Instead a toast says they can only be opened
            // on the patient side.
            if(url.startsWith("chinacaringnjchpatient")){
                ToastUtils.show("仅可在患者端打开");
            }else{
                TxRouter.openMDTWebViewActivity(url);
            }
        }
        // The base click handling runs after the URL step, including when the URL is empty.
        super.onItemClick();
    }

    @Override
    protected int getContentResId() {
        return R.layout.cus_message_card_questionnaire;
    }
}
