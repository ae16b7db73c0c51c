/*
 * Wraps two RongIM conversation settings, pinning and notification mode, as static calls. Success
 * is ignored, and failure shows a short toast on the given context.
 */
package com.alleno.njch_hospital.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongOperation {

    public static void setConversationTop(final Context context, Conversation.ConversationType conversationType,
                                   String targetId, final boolean isTop){
        // Nothing happens, not even a toast, when targetId is empty or RongIM has no instance.
        if(!TextUtils.isEmpty(targetId)&&RongIM.getInstance()!=null){
            RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // The context must be final because the anonymous callback captures it and
                    // uses it when RongIM answers.
                    Toast.makeText(context,"设置失败",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    public static void setConversationNotif(final Context context, Conversation.ConversationType conversationType,
                                           String targetId,boolean isDoNotDisturb ){
        Conversation.ConversationNotificationStatus notifiState;
        // true maps to DO_NOT_DISTURB and false to NOTIFY.
        if(isDoNotDisturb){
            notifiState= Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        else {
            notifiState= Conversation.ConversationNotificationStatus.NOTIFY;
        }

        // Unlike setConversationTop, this call does not check targetId or the RongIM instance, so
        // callers must pass a valid target.
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, notifiState, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

            //设置消息提醒状态成功
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
            }

            //设置消息提醒状态失败
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(context,"设置失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
