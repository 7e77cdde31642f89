// Stand-in for RongCloud IM (io.rong.imkit.conversation.extension): which plugins the input bar offers.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {

    /** A new, modifiable list: the file plugin, then the plugins of every registered module. */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new FilePlugin());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            list.addAll(module.getPluginModules(conversationType));
        }
        return list;
    }
}
