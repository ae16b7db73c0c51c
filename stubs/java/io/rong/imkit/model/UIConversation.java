// Stand-in for RongCloud IMKit 2.x (not served): UIConversation, a conversation as the conversation list shows it.
// Title and portrait come from the app's user/group info providers (through RongUserInfoManager).
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {

    private final Conversation conversation;
    private final MessageContent messageContent;
    private Spannable conversationContent;

    private UIConversation(Conversation conversation, Spannable conversationContent) {
        this.conversation = conversation;
        Message latest = conversation.getLatestMessage();
        this.messageContent = latest == null ? null : latest.getContent();
        this.conversationContent = conversationContent;
    }

    @SuppressWarnings("unchecked")
    public static UIConversation obtain(Context context, Conversation conversation) {
        Message latest = conversation.getLatestMessage();
        Spannable summary = new SpannableString("");
        if (latest != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(latest.getContent().getClass());
            summary = provider != null ? provider.getContentSummary(context, latest.getContent())
                    : IContainerItemProvider.MessageProvider.defaultSummary(latest.getContent());
        }
        return new UIConversation(conversation, summary);
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            return group == null ? conversation.getTargetId() : group.getName();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return user == null ? conversation.getTargetId() : user.getName();
    }

    public Uri getIconUrl() {
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            return group == null ? null : group.getPortraitUri();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return user == null ? null : user.getPortraitUri();
    }

    public long getUIConversationTime() {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
