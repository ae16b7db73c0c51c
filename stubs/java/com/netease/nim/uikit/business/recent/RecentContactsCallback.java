// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近会话列表交给宿主的事件与文案。
 */
public interface RecentContactsCallback {
    /** 第一次载入完成。 */
    void onRecentContactsLoaded();

    /** 列表里的未读总数变了。 */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** 自定义消息的摘要，返回 null 时用默认的。 */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** 会话标题，返回空时用默认的。 */
    String getContentTitle(RecentContact recent);

    /** 提示消息的摘要，返回 null 时用消息文字。 */
    String getDigestOfTipMsg(RecentContact recent);
}
