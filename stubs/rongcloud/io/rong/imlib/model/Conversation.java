// Stand-in for RongCloud IM (io.rong.imlib.model): a conversation and its latest message.
package io.rong.imlib.model;

public class Conversation {

    /**
     * The SDK has more types than these, such as DISCUSSION.
     */
    public enum ConversationType { PRIVATE, GROUP, SYSTEM, CUSTOMER_SERVICE, CHATROOM }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
