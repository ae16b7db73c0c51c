// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 聊天室消息（本替身的服务器没有聊天室，发送会失败）。
 */
public class ChatRoomMessageBuilder {

    private ChatRoomMessageBuilder() {
    }

    public static IMMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return MessageBuilder.createImageMessage(roomId, SessionTypeEnum.ChatRoom, file, displayName);
    }
}
