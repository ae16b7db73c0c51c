// Stand-in for the customised RongCloud IMKit 2.x (not served): ZdLocationManager. The SDK's manager ran real-time
// location sharing for the conversation bound to it; the stand-in has no location sharing, so it only records the
// conversation the location plugin sends into (shown as the location screen's title).
package io.rong.imkit.plugin.location;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class ZdLocationManager {

    private static final ZdLocationManager INSTANCE = new ZdLocationManager();

    private Conversation.ConversationType conversationType;
    private String targetId;

    public static ZdLocationManager getInstance() {
        return INSTANCE;
    }

    public void bindConversation(Context context, Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /** "发送位置" plus the bound conversation, for the location screen in its sending mode. */
    String sendingTitle() {
        return targetId == null ? "发送位置" : "发送位置 (" + conversationType.getName() + ":" + targetId + ")";
    }
}
