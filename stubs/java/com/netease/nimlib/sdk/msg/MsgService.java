// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** setChattingAccount 的参数：当前没有在聊的会话。 */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /**
     * 发送消息：先存本地（发送中），文件先上传，再存到服务器，其他成员随后收到。
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * 只存本地、不发送；notify 为 true 时通知收消息的观察者。
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessageStatus(IMMessage message);

    void updateIMMessage(IMMessage message);

    /**
     * 正在聊天的会话：其未读数清零，之后收到的消息直接算已读。
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    RecentContact queryRecentContact(String account, SessionTypeEnum sessionType);

    RecentContact createEmptyRecentContact(String account, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB);

    void updateRecentAndNotify(RecentContact recent);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /**
     * 以 anchor 为界查一个会话的本地消息，最多 limit 条。anchor 的时间为 0 时从最新一条查起。
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /**
     * 点对点会话的已读回执：告诉对方已读到 message 为止。
     */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);
}
