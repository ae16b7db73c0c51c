// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 文字消息（也用于机器人消息）。
 */
class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyText;

    MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(0xFF333333);
        textView.setMaxWidth(dp(240));
        textView.setPadding(dp(10), dp(8), dp(10), dp(8));
        textView.setAutoLinkMask(Linkify.WEB_URLS);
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
        MoonUtil.identifyFaceExpressionAndATags(context, bodyText, message.getContent(), 0);
    }
}
