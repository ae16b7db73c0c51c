// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

/**
 * 群通知消息的附件。
 */
public class NotificationAttachment implements MsgAttachment {
    private NotificationType type = NotificationType.undefined;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type.name());
        return object.toString();
    }
}
