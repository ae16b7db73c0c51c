/*
 * Attachment whose data holds three strings: sender account, opener account and red packet id.
 * parseData and packData handle them symmetrically. getDesc builds a summary by comparing both
 * accounts with the logged-in account from NimUIKitImpl. Any account that is not the current one
 * is resolved to a display name through UserInfoHelper.
 */
package com.netease.nim.uikit.business.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 领取红包的提示：谁（openAccount）领取了谁（sendAccount）的哪个红包
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private static final String KEY_SEND_ACCOUNT = "sendAccount";
    private static final String KEY_OPEN_ACCOUNT = "openAccount";
    private static final String KEY_RED_PACKET_ID = "redPacketId";

    private String sendAccount;
    private String openAccount;
    private String redPacketId;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        sendAccount = data.getString(KEY_SEND_ACCOUNT);
        openAccount = data.getString(KEY_OPEN_ACCOUNT);
        redPacketId = data.getString(KEY_RED_PACKET_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_SEND_ACCOUNT, sendAccount);
        data.put(KEY_OPEN_ACCOUNT, openAccount);
        data.put(KEY_RED_PACKET_ID, redPacketId);
        return data;
    }

    /**
     * 最近会话里的摘要，如"你领取了张三的红包"、"张三领取了你的红包"、"你领取了自己的红包"。
     * 名字取用户资料，与会话类型无关。
     */
    public String getDesc(SessionTypeEnum sessionType, String targetId) {
        String me = NimUIKitImpl.getAccount();
        // TextUtils.equals accepts nulls, so a missing account compares without throwing.
        boolean openedByMe = TextUtils.equals(me, openAccount);
        boolean sentByMe = TextUtils.equals(me, sendAccount);
        String opener = openedByMe ? "你" : UserInfoHelper.getUserName(openAccount);
        String sender;
        // Worked cases. If the current user is both opener and sender, the result is 你领取了自己的红包. If
        // the user is only the opener, it is 你领取了 plus the sender's name plus 的红包. If the user is
        // only the sender, it is the opener's name plus 领取了你的红包. If neither, both names are looked
        // up.
        if (openedByMe && sentByMe) {
            sender = "自己";
        } else {
            sender = sentByMe ? "你" : UserInfoHelper.getUserName(sendAccount);
        }
        return opener + "领取了" + sender + "的红包";
    }
}
