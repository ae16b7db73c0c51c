// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条 IM 消息。由 MessageBuilder 创建，或由 SDK 从服务器收到。
 */
public interface IMMessage extends Serializable {
    String getUuid();

    boolean isTheSame(IMMessage message);

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromNick();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    void setDirect(MsgDirectionEnum direct);

    MsgDirectionEnum getDirect();

    void setContent(String content);

    String getContent();

    long getTime();

    void setFromAccount(String account);

    String getFromAccount();

    void setAttachment(MsgAttachment attachment);

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    void setPushContent(String pushContent);

    String getPushContent();

    void setPushPayload(Map<String, Object> pushPayload);

    Map<String, Object> getPushPayload();

    void setMemberPushOption(MemberPushOption pushOption);

    MemberPushOption getMemberPushOption();

    boolean isRemoteRead();

    int getFromClientType();

    void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption);

    NIMAntiSpamOption getNIMAntiSpamOption();

    void setClientAntiSpam(boolean isClientAntiSpam);

    void setForceUploadFile(boolean forceUpload);

    void setMsgAck();

    boolean needMsgAck();

    boolean hasSendAck();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();
}
