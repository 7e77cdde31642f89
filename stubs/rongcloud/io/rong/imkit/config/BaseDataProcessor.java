// Stand-in for RongCloud IM (io.rong.imkit.config): which conversation types a list shows and gathers.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

public class BaseDataProcessor<T> {

    public Conversation.ConversationType[] supportedTypes() {
        return Conversation.ConversationType.values();
    }

    public boolean isGathered(Conversation.ConversationType type) {
        return false;
    }
}
