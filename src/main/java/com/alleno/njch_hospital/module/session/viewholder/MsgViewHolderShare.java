/*
 * Renders a share card with a title, a description and an optional image taken from a
 * ShareAttachment, and opens the shared link in MDTWebActivity when tapped. bindContentView stores
 * the attachment in a field, and onItemClick later reads the link from that field.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.log.TxLog;
import com.netease.nim.uikit.business.session.extension.ShareAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 分享消息
 */
public class MsgViewHolderShare extends MsgViewHolderBase {
    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvDes;
    /**
     * Attachment of the most recently bound message, read by onItemClick for the link.
     */
    private ShareAttachment attachment;

    public MsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDes = (TextView) view.findViewById(R.id.tv_des);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (ShareAttachment) message.getAttachment();

        tvTitle.setText(attachment.getTitle());
        tvDes.setText(attachment.getDesc());
        tvDes.setText(attachment.getDesc());
        final String imgUrl = attachment.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtils.getInstance().setView(context, ivImg, imgUrl);
        } else {
            // Clearing the drawable keeps a recycled view from showing the previous message's
            // image.
            ivImg.setImageDrawable(null);
        }
    }

    @Override
    protected void onItemClick() {
        // The base click handling and a log of the message run before the link step. An empty link
        // opens nothing.
        super.onItemClick();
        TxLog.e(message.toString());

        final String link = attachment.getLink();
        if (!TextUtils.isEmpty(link)) {
            // The link becomes the URL in the hybrid web page parameters.
            MDTWebActivity.start(view.getContext(), new HybridActivityParams().setUrl(link));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_share_card;
    }
}
