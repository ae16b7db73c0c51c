/*
 * Shows a custom tip attachment as a notification line whose text is scanned for emoji and link
 * tags. The text view is looked up at inflate and refilled on each bind. isMiddleItem returns
 * true, marking the item as a middle item for the base holder rather than one tied to a sender
 * side.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.extension.CustomTipAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderCusTip extends MsgViewHolderBase {
    protected TextView notificationTextView;

    private CustomTipAttachment mTipAttachment;


    public MsgViewHolderCusTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        // With no attachment, the label keeps its previous text.
        if( message.getAttachment() == null ){
            return;
        }
        mTipAttachment = (CustomTipAttachment) message.getAttachment();
        handleTextNotification(mTipAttachment.getText());
    }
    private void handleTextNotification(String text) {
        // Emoji become bottom-aligned image spans, and tags become clickable spans.
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text,
                ImageSpan.ALIGN_BOTTOM);
        // The link movement method is what makes those spans respond to taps; without it they
        // render but cannot be clicked.
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
