// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;
import java.util.UUID;

/**
 * SDK 的消息对象。收到的自定义消息的附件在第一次读取时才用注册的解析器解析。
 */
public class MessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private String content;
    private long time;
    private String fromAccount;
    private MsgAttachment attachment;
    private String attachJson;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private CustomMessageConfig config;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private MemberPushOption memberPushOption;
    private NIMAntiSpamOption antiSpamOption;
    private boolean remoteRead;

    public static MessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        MessageImpl message = new MessageImpl();
        message.uuid = UUID.randomUUID().toString().replace("-", "");
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = msgType;
        message.fromAccount = NimCore.get().getAccount();
        message.time = System.currentTimeMillis();
        return message;
    }

    /** 应用自己实现的 IMMessage 转成 SDK 的消息再发送或保存。 */
    static MessageImpl of(IMMessage other) {
        if (other instanceof MessageImpl) {
            return (MessageImpl) other;
        }
        MessageImpl message = new MessageImpl();
        message.uuid = other.getUuid() != null ? other.getUuid() : UUID.randomUUID().toString().replace("-", "");
        message.sessionId = other.getSessionId();
        message.sessionType = other.getSessionType();
        message.msgType = other.getMsgType();
        message.status = other.getStatus() != null ? other.getStatus() : MsgStatusEnum.sending;
        message.direct = other.getDirect() != null ? other.getDirect() : MsgDirectionEnum.Out;
        message.content = other.getContent();
        message.time = other.getTime() > 0 ? other.getTime() : System.currentTimeMillis();
        message.fromAccount = other.getFromAccount();
        message.attachment = other.getAttachment();
        message.remoteExtension = other.getRemoteExtension();
        message.localExtension = other.getLocalExtension();
        message.config = other.getConfig();
        return message;
    }

    static MessageImpl received(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                String fromAccount, MsgDirectionEnum direct, String content, String attachJson, long time) {
        MessageImpl message = new MessageImpl();
        message.uuid = uuid;
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = msgType;
        message.fromAccount = fromAccount;
        message.direct = direct;
        message.content = content;
        message.attachJson = attachJson;
        message.time = time;
        message.status = MsgStatusEnum.success;
        message.attachStatus = AttachStatusEnum.transferred;
        return message;
    }

    public void setTime(long time) {
        this.time = time;
    }

    void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    /** 计入未读：别人发来的、不是通知或提示、没有关掉未读计数的消息。 */
    boolean countsUnread() {
        return direct == MsgDirectionEnum.In && msgType != MsgTypeEnum.notification && msgType != MsgTypeEnum.tip
                && (config == null || config.enableUnreadCount);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromNick() {
        // This stub looks up the sender's current name in the user cache each time it is called.
        // The NIM SDK returns the nickname carried with the message.
        return NimCore.get().userName(fromAccount);
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachJson = null;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = NimCore.get().parseAttachment(msgType, attachJson);
        }
        return attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        this.attachStatus = status;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setMemberPushOption(MemberPushOption pushOption) {
        this.memberPushOption = pushOption;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    @Override
    public int getFromClientType() {
        // This stub always returns 1, whoever sent the message. The NIM SDK reports the sending
        // client's type.
        return 1;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {
        this.antiSpamOption = nimAntiSpamOption;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    /**
     * This stub has an empty body, so the client anti-spam flag is dropped.
     */
    @Override
    public void setClientAntiSpam(boolean isClientAntiSpam) {
    }

    /**
     * This stub has an empty body, so the force-upload request is dropped.
     */
    @Override
    public void setForceUploadFile(boolean forceUpload) {
    }

    /**
     * This stub has an empty body, so team message ack is never requested. The four ack getters
     * below always report false or 0.
     */
    @Override
    public void setMsgAck() {
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }
}
