/*
 * Declares private and system as the supported conversation types and reports no type as gathered,
 * because isGathered returns false for every input type.
 */
package tshop.com.home.chat;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imlib.model.Conversation;

public class MyDataProcessor extends BaseDataProcessor<Conversation> {
private Conversation.ConversationType[] supportedTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};

    @Override
    public Conversation.ConversationType[] supportedTypes() {
        return supportedTypes;
    }

    @Override
    public boolean isGathered(Conversation.ConversationType type) {
        return false;
    }

}
