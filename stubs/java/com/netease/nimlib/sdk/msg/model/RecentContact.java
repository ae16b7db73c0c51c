// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 最近会话：一个会话的最后一条消息、未读数和标签。
 */
public interface RecentContact {
    String getContactId();

    String getFromAccount();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    int getUnreadCount();

    String getContent();

    long getTime();

    MsgAttachment getAttachment();

    void setTag(long tag);

    long getTag();
}
