// Stand-in for RongCloud IM (io.rong.imkit.model): who is typing in a conversation.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class TypingInfo {
    public Conversation.ConversationType conversationType;
    public String targetId;
    public List<TypingUserInfo> typingList;

    public static class TypingUserInfo {
        public enum Type { text, voice }

        public Type type;
    }
}
