// Stand-in for RongCloud IMKit 2.x (not served): the kit's events on its EventBus (besides a received Message, a
// refreshed UserInfo or Group).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {

    /** A message of this user was attached, sent or failed: its sent status says which. */
    public static class MessageSentEvent {
        public final Message message;

        public MessageSentEvent(Message message) {
            this.message = message;
        }
    }

    /** A conversation was removed, put on top or its notification status changed (null type and id: any, e.g. on connect). */
    public static class ConversationChangedEvent {
        public final Conversation.ConversationType conversationType;
        public final String targetId;

        public ConversationChangedEvent(Conversation.ConversationType conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }
    }

    /** Someone else is typing in a conversation. */
    public static class TypingStatusEvent {
        public final Conversation.ConversationType conversationType;
        public final String targetId;
        public final String userId;

        public TypingStatusEvent(Conversation.ConversationType conversationType, String targetId, String userId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.userId = userId;
        }
    }
}
