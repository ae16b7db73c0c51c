// Stand-in for RongCloud IMLib 2.x (not served): Conversation and its types, written from this app's calls.
package io.rong.imlib.model;

/**
 * Holds just five values, fixed at construction and without setters. The latest message is a full
 * Message here, while IMLib's getLatestMessage gives only its content.
 */
public class Conversation {

    public enum ConversationType {
        NONE(0, "none"),
        PRIVATE(1, "private"),
        DISCUSSION(2, "discussion"),
        GROUP(3, "group"),
        CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"),
        SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service"),
        PUSH_SERVICE(9, "push_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final int unreadMessageCount;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, boolean top, int unreadMessageCount,
                        Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.top = top;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** The newest message of the conversation, or null when it has none. */
    public Message getLatestMessage() {
        return latestMessage;
    }
}
