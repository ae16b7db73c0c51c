// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 没有专门显示方式的消息：位置显示地址（点开地图），其他显示消息文字或类型。
 */
class MsgViewHolderUnknown extends MsgViewHolderBase {
    private TextView bodyText;

    MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(0xFF333333);
        textView.setMaxWidth(dp(240));
        textView.setPadding(dp(10), dp(8), dp(10), dp(8));
        return textView;
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyText = (TextView) contentView;
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof LocationAttachment) {
            bodyText.setText("[位置] " + ((LocationAttachment) attachment).getAddress());
        } else if (!TextUtils.isEmpty(message.getContent())) {
            bodyText.setText(message.getContent());
        } else {
            bodyText.setText("[" + message.getMsgType() + "]");
        }
    }

    @Override
    protected void onItemClick() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof LocationAttachment && NimUIKit.getLocationProvider() != null) {
            LocationAttachment location = (LocationAttachment) attachment;
            NimUIKit.getLocationProvider().openMap(context, location.getLongitude(), location.getLatitude(), location.getAddress());
        }
    }
}
