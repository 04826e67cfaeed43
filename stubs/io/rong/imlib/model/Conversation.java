/* Stand-in for RongCloud IM's Conversation: one chat (type + target id) with its pin, unread count and latest message. */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * SYSTEM is 4 in this stub and only four types exist, unlike RongCloud, where 4 is
         * CHATROOM and SYSTEM is 6.
         */
        PRIVATE(1), DISCUSSION(2), GROUP(3), SYSTEM(4);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Lower-case name, as used in conversation URIs. */
        public String getName() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType conversationType;
    private final String targetId;
    private boolean top;
    private int unreadMessageCount;
    private Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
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

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }
}
