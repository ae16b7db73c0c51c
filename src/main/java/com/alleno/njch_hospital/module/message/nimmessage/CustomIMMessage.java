/*
 * Holds a message in memory as an IMMessage for the NIM SDK, keeping only the uuid, session id and
 * type, message type, status, direction, content, time, sender account and attachment. Each of
 * these is filled through its own setter, in any order, with no checks. Every other interface
 * method does nothing, or returns null, false or 0. Code that reads such a message through the
 * interface must therefore handle null extensions, configs, push settings and nick.
 */
package com.alleno.njch_hospital.module.message.nimmessage;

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

public class CustomIMMessage implements IMMessage {
    private MsgAttachment mMsgAttachment;
    /**
     * Defaults to Team, so a message whose session type is never set reports itself as a team
     * message.
     */
    private SessionTypeEnum mTypeEnum = SessionTypeEnum.Team;
    private MsgDirectionEnum mMsgDirectionEnum;
    private MsgStatusEnum mMsgStatusEnum;
    private MsgTypeEnum mMsgTypeEnum;
    private String content;
    private String uuid;
    /**
     * Stays 0 until setTime is called.
     */
    private long time;
    private String fromAccount;
    private String sessionId;

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return mTypeEnum;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        mTypeEnum = sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return mMsgTypeEnum;
    }

    /**
     * This setter's name does not match the getter getMsgType. It is the only way to give the
     * message a type; otherwise getMsgType returns null.
     */
    public void setMsgTypeEnum(MsgTypeEnum msgType) {
        mMsgTypeEnum = msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return mMsgStatusEnum;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        mMsgStatusEnum = status;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        mMsgDirectionEnum = direct;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return mMsgDirectionEnum;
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
    public void setClientAntiSpam(boolean isClientAntiSpam) {

    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    /**
     * The map is discarded, and getRemoteExtension below returns null whatever was passed here.
     */
    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {

    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setMsgAck() {

    }

    /**
     * Returns false even when the argument is this same object, so no two instances ever compare
     * as the same message.
     */
    @Override
    public boolean isTheSame(IMMessage imMessage) {
        return false;
    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    /**
     * Both read-receipt counts are fixed at 0, matching needMsgAck and hasSendAck being false.
     */
    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    /**
     * Returns null even when fromAccount is set; the account is not used as a fallback nick.
     */
    @Override
    public String getFromNick() {
        return null;
    }


    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    /**
     * No attachment status is tracked, even when an attachment is set.
     */
    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {

    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        mMsgAttachment = attachment;
    }

    @Override
    public MsgAttachment getAttachment() {
        return mMsgAttachment;
    }

    /**
     * No per-message config is kept; setConfig below ignores its argument.
     */
    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }
}
