// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.File;

/**
 * 图片类消息：气泡里显示缩略图，发送方用本地文件（thumbFromSourceFile 给出缩略图路径），接收方用下载地址。
 * 缩略图控件取内容布局里 id 为 message_item_thumb_thumbnail 的 ImageView，没有时取其中第一个 ImageView。
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String sourcePath);

    @Override
    protected void inflateContentView() {
        int id = context.getResources().getIdentifier("message_item_thumb_thumbnail", "id", context.getPackageName());
        View found = id != 0 ? contentView.findViewById(id) : null;
        thumbnail = found instanceof ImageView ? (ImageView) found : firstImageView(contentView);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (thumbnail == null || !(attachment instanceof FileAttachment)) {
            return;
        }
        FileAttachment file = (FileAttachment) attachment;
        if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
            Glide.with(context).load(new File(thumbFromSourceFile(file.getPath()))).into(thumbnail);
        } else if (!TextUtils.isEmpty(file.getUrl())) {
            Glide.with(context).load(file.getUrl()).into(thumbnail);
        } else {
            thumbnail.setImageDrawable(null);
        }
    }

    private static ImageView firstImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = firstImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
