// Stand-in for RongCloud IM (io.rong.imkit): the connection and the in-process message store.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();

    /** Message lists by conversation key, least recently active first. */
    private final Map<String, List<Message>> store = new LinkedHashMap<>();
    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();
    private volatile MessageInterceptor interceptor;
    private volatile String currentUserId;
    private Context context;
    private int nextMessageId = 1;

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /** Another application object means another process: nothing of the last one is kept. */
    void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != this.context) {
            synchronized (this) {
                store.clear();
            }
            receiveListeners.clear();
            storeObservers.clear();
            interceptor = null;
            currentUserId = null;
        }
        this.context = app;
    }

    public Context getContext() {
        return context;
    }

    /** The user id is the token up to its first '@' (the whole token when it has none). */
    void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        int at = token.indexOf('@');
        currentUserId = at > 0 ? token.substring(0, at) : token;
        callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(currentUserId);
    }

    void disconnect() {
        currentUserId = null;
    }

    /** The connected user's id, or null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Every callback here runs on the calling thread before this returns, whereas RongCloud
     * reports them later, once its server answers.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String userId = currentUserId;
        if (userId == null) {
            if (callback != null) callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        MessageInterceptor mi = interceptor;
        if (mi != null && mi.interceptOnSendMessage(message)) return;
        message.setSenderUserId(userId);
        store(message);
        if (callback != null) callback.onAttached(message);
        if (mi != null) mi.interceptOnSentMessage(message);
        if (callback != null) callback.onSuccess(message);
        notifyObservers();
    }

    /**
     * Delivers content that fromUserId sends to toUserId, as another client would. Only the connected
     * user receives it, in the conversation of that type with fromUserId. Returns whether it was received.
     */
    public static boolean deliver(String fromUserId, String toUserId, Conversation.ConversationType type, MessageContent content) {
        return INSTANCE.receive(fromUserId, toUserId, type, content);
    }

    private boolean receive(String fromUserId, String toUserId, Conversation.ConversationType type, MessageContent content) {
        if (currentUserId == null || !currentUserId.equals(toUserId)) return false;
        Message message = Message.obtain(fromUserId, type, content);
        message.setSenderUserId(fromUserId);
        MessageInterceptor mi = interceptor;
        if (mi != null && mi.interceptReceivedMessage(message, 0, false, false)) return true;
        store(message);
        for (RongIMClient.OnReceiveMessageWrapperListener listener : receiveListeners) {
            listener.onReceived(message, 0, false, false);
        }
        notifyObservers();
        return true;
    }

    private synchronized void store(Message message) {
        // The sent time comes from this device's clock, whereas RongCloud stamps messages with its
        // server's time.
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = store.remove(key);
        if (messages == null) messages = new ArrayList<>();
        messages.add(message);
        store.put(key, messages);
    }

    /** The stored conversations, most recently active first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (List<Message> messages : store.values()) {
            Message latest = messages.get(messages.size() - 1);
            list.add(0, new Conversation(latest.getConversationType(), latest.getTargetId(), latest));
        }
        return list;
    }

    /** The stored messages of one conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = store.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = store.remove(key(type, targetId)) != null;
        }
        if (callback != null) callback.onSuccess(removed);
        notifyObservers();
    }

    /** The observer runs on the main thread after each change of the store. */
    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    private void notifyObservers() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable observer : storeObservers) {
            handler.post(observer);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }
}
