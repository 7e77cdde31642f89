// Stand-in for RongCloud IM (io.rong.imkit.conversation.extension): the extension config and modules.
package io.rong.imkit.conversation.extension;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    /** A module of the same class registered before is replaced. */
    public void registerExtensionModule(IExtensionModule module) {
        for (IExtensionModule old : modules) {
            if (old.getClass() == module.getClass()) modules.remove(old);
        }
        modules.add(module);
        // onInit is called here with no arguments, whereas the real kit's module init receives the
        // context and the app key.
        module.onInit();
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }
}
