// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 图片消息（应用没有为图片附件注册 ViewHolder 时用）。点开看大图。
 */
class MsgViewHolderImage extends MsgViewHolderThumbBase {

    MsgViewHolderImage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dp(120), dp(120)));
        return imageView;
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected String thumbFromSourceFile(String sourcePath) {
        return sourcePath;
    }

    @Override
    public boolean isShowPopBg() {
        return false;
    }

    @Override
    protected void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }
}
