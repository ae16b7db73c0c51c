/*
 * Shows an image message through the thumbnail base holder and decides how a tap previews it. A
 * history image attachment with a non-empty picture URL opens a dialog over a one-item URL list.
 * Every other picture opens the message picture viewer for the message itself.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.PictureDialog;
import com.netease.nim.uikit.HistoryImageAttachment;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase{

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        MsgAttachment attachment = this.message.getAttachment();
        if (attachment instanceof HistoryImageAttachment
                && !TextUtils.isEmpty(((HistoryImageAttachment) attachment).getPictureUrl())) {
            String imgUrl = ((HistoryImageAttachment) attachment).getPictureUrl();
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(imgUrl);
            // Index 0 starts the dialog on the only URL in the list.
            PictureDialog pictureDialog = new PictureDialog(context, imgUrlList,0);
            pictureDialog.show();
        } else {
            WatchMessagePictureActivity.start(context, message);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected String thumbFromSourceFile(String sourcePath) {
        return sourcePath;
    }
}
