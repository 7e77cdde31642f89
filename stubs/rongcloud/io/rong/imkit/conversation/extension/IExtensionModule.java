// Stand-in for RongCloud IM (io.rong.imkit.conversation.extension): a module adding plugins to the input bar.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    void onInit();

    List<IPluginModule> getPluginModules(Conversation.ConversationType type);
}
