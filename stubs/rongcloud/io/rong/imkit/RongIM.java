// Stand-in for RongCloud IM (io.rong.imkit): init, connect, logout and the conversation-list listener.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The appKey is ignored in this stub, unlike RongCloud's init, which initializes the SDK with
     * it.
     */
    public static void init(Context context, String appKey) {
        IMCenter.getInstance().init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        IMCenter.getInstance().connect(token, callback);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public void logout() {
        IMCenter.getInstance().disconnect();
    }
}
