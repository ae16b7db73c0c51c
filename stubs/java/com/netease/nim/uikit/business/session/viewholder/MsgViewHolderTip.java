// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.utils.MessageDataEx;

/**
 * 提示与群通知：居中的灰字。
 */
class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tipText;

    MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xFF999999);
        textView.setPadding(dp(8), dp(4), dp(8), dp(4));
        return textView;
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void inflateContentView() {
        tipText = (TextView) contentView;
    }

    @Override
    protected void bindContentView() {
        String content = MessageDataEx.handleRecall(message.getContent());
        tipText.setText(TextUtils.isEmpty(content) ? "[通知]" : content);
    }
}
