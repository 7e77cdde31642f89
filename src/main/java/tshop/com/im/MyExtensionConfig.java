/*
 * Takes the default plugin list for each conversation and removes every FilePlugin instance from
 * it, so the chat extension panel offers no file plugin.
 */
package tshop.com.im;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> moduleList = super.getPluginModules(conversationType, targetId);
        ListIterator<IPluginModule> it = moduleList.listIterator();
        while (it.hasNext()) {
            IPluginModule module = it.next();
            if (module instanceof FilePlugin) {

                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing directly from the list during iteration would cause.
                it.remove();
            }
        }
        return moduleList;
    }
}
