// Stand-in for RongCloud IM (io.rong.imkit.config): message providers, type titles and the image engine.
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.RichContentMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongConfigCenter {
    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();
    private static final GatheredConversationConfig GATHERED_CONFIG = new GatheredConversationConfig();
    private static final FeatureConfig FEATURE_CONFIG = new FeatureConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }

    public static GatheredConversationConfig gatheredConversationConfig() {
        return GATHERED_CONFIG;
    }

    public static FeatureConfig featureConfig() {
        return FEATURE_CONFIG;
    }

    public static class ConversationConfig {
        private final List<BaseMessageItemProvider<?>> providers = new CopyOnWriteArrayList<>();

        /**
         * Only the text and rich content providers are registered here by default; the real kit
         * starts with many more, such as image, voice and file message providers.
         */
        ConversationConfig() {
            providers.add(new TextMessageItemProvider());
            providers.add(new RichContentMessageItemProvider());
        }

        public void addMessageProvider(BaseMessageItemProvider<?> provider) {
            providers.add(provider);
        }

        /** Puts the provider in the place of the one of the given class, or adds it when there is none. */
        public void replaceMessageProvider(Class<?> oldProviderClass, BaseMessageItemProvider<?> provider) {
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).getClass() == oldProviderClass) {
                    providers.set(i, provider);
                    return;
                }
            }
            providers.add(provider);
        }

        public List<BaseMessageItemProvider<?>> getMessageProviders() {
            return providers;
        }

        /** The first provider that shows this content, or null. */
        public BaseMessageItemProvider<?> findMessageProvider(MessageContent content) {
            for (BaseMessageItemProvider<?> provider : providers) {
                if (provider.showsContent(content)) return provider;
            }
            return null;
        }
    }

    public static class GatheredConversationConfig {
        private final Map<Conversation.ConversationType, Integer> titles = new EnumMap<>(Conversation.ConversationType.class);

        public void setConversationTitle(Conversation.ConversationType type, int titleResId) {
            titles.put(type, titleResId);
        }

        /** The title string resource set for the type, or 0. */
        public int getConversationTitle(Conversation.ConversationType type) {
            Integer title = titles.get(type);
            return title == null ? 0 : title;
        }
    }

    public static class FeatureConfig {
        private GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

        public void setKitImageEngine(GlideKitImageEngine engine) {
            kitImageEngine = engine;
        }

        public GlideKitImageEngine getKitImageEngine() {
            return kitImageEngine;
        }
    }
}
