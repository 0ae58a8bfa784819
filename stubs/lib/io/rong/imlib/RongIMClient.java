/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served by any registry here).
 * Written from the app's calls only; no network: the IM runs in this process.
 *
 * What it does: init() starts a fresh in-process IM. connect(token) signs in the user whose id is
 * the token's text before the first ';' or '@' (for example "H_12" or "H_12;anything"); an empty id
 * is TOKEN_INCORRECT. Every user id has its own conversations and messages, kept in memory.
 * sendMessage stores the message in the sender's conversation (when its @MessageTag flag has
 * ISPERSISTED), calls onAttached, carries a PRIVATE message to the target user through encode() and
 * the registered class's (byte[]) constructor, stores it there (counted as unread when the flag has
 * ISCOUNTED), calls the receive listeners when the target is the connected user (otherwise the
 * message waits and reaches them, marked offline, when that user connects), then marks the message
 * SENT and calls onSuccess. Callbacks and listeners run on the main thread. IMServer (the IM
 * server's API for the app's backend) hands in a message from another user the same way.
 */
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.MainThread;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    private static final String TAG = "RongIMClient";

    public enum ErrorCode {
        UNKNOWN,
        NOT_INITIALIZED,
        NOT_CONNECTED,
        PARAMETER_ERROR,
        MESSAGE_TYPE_NOT_REGISTERED,
        CONVERSATION_NOT_FOUND
    }

    public enum ConnectionErrorCode {
        NOT_INITIALIZED,
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            UNCONNECTED,
            CONNECTING,
            CONNECTED,
            SIGN_OUT,
            TOKEN_INCORRECT,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageWrapperListener {
        /**
         * @param left       messages still to come in this batch
         * @param hasPackage whether more batches wait (never, in process)
         * @param offline    whether the message arrived while the user was not connected
         * @return whether the listener handled it; the stand-in has stored it already either way
         */
        boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    /**
     * Told (on the main thread) when a conversation of the connected user changes: a message was
     * stored, removed or changed status, or its unread count, top flag or notification status
     * changed. A null type means everything may have changed (another user connected, or signed out).
     */
    public interface StoreObserver {
        void onChanged(Conversation.ConversationType type, String targetId);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private volatile Context context;
    private volatile InProcessStore store = new InProcessStore();
    private volatile String currentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private final List<ConnectionStatusListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<StoreObserver> storeObservers = new CopyOnWriteArrayList<>();

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a fresh in-process IM: no users, no messages, no listeners, built-in types only. The
     * app key names no server here.
     */
    public static void init(Context context, String appKey) {
        INSTANCE.reset(context, appKey);
    }

    private void reset(Context ctx, String appKey) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        store = new InProcessStore();
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
        connectionListeners.clear();
        receiveListeners.clear();
        storeObservers.clear();
        List<Class<? extends MessageContent>> builtIn = new ArrayList<>();
        builtIn.add(TextMessage.class);
        builtIn.add(ImageMessage.class);
        builtIn.add(HQVoiceMessage.class);
        registerMessageType(builtIn);
    }

    public Context getContext() {
        return context;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        if (types == null) {
            return;
        }
        for (Class<? extends MessageContent> type : types) {
            if (!INSTANCE.store.register(type)) {
                Log.e(TAG, "not registered (needs @MessageTag and a public (byte[]) constructor): "
                        + type);
            }
        }
    }

    // ---------------------------------------------------------------- connection

    /** The user id carried by a token: its text before the first ';' or '@', trimmed. */
    public static String userIdFromToken(String token) {
        if (token == null) {
            return "";
        }
        String id = token;
        int cut = id.length();
        int semicolon = id.indexOf(';');
        int at = id.indexOf('@');
        if (semicolon >= 0) {
            cut = Math.min(cut, semicolon);
        }
        if (at >= 0) {
            cut = Math.min(cut, at);
        }
        return id.substring(0, cut).trim();
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private synchronized void doConnect(String token, final ConnectCallback callback) {
        if (context == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.NOT_INITIALIZED);
                    }
                }
            });
            return;
        }
        final String userId = userIdFromToken(token);
        if (userId.isEmpty()) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
                    }
                }
            });
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                && userId.equals(currentUserId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                }
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        final InProcessStore.Box box = store.box(userId);
        currentUserId = userId;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                }
            }
        });
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
        notifyChanged(null, null, null);
        List<Message> waiting = store.takeUndelivered(box);
        for (int i = 0; i < waiting.size(); i++) {
            dispatchReceived(waiting.get(i), waiting.size() - 1 - i, true);
        }
    }

    /** Signs the current user out; their data stays in memory for the next connect. */
    public synchronized void logout() {
        if (currentUserId == null
                && status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        notifyChanged(null, null, null);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStatusListener listener : connectionListeners) {
                    listener.onChanged(newStatus);
                }
            }
        });
    }

    public void addConnectionStatusListener(ConnectionStatusListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void addStoreObserver(StoreObserver observer) {
        if (observer != null && !storeObservers.contains(observer)) {
            storeObservers.add(observer);
        }
    }

    public void removeStoreObserver(StoreObserver observer) {
        storeObservers.remove(observer);
    }

    private boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED && currentUserId != null;
    }

    /** Tells the observers, when the change is in the connected user's box (owner null: always). */
    private void notifyChanged(String owner, final Conversation.ConversationType type,
                               final String targetId) {
        if (owner != null && !owner.equals(currentUserId)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (StoreObserver observer : storeObservers) {
                    observer.onChanged(type, targetId);
                }
            }
        });
    }

    private void dispatchReceived(final Message message, final int left, final boolean offline) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                    listener.onReceived(message, left, false, offline);
                }
            }
        });
    }

    // ---------------------------------------------------------------- messages

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null) {
            Log.e(TAG, "sendMessage: message is null");
            return;
        }
        MessageContent content = message.getContent();
        final MessageTag tag = content == null ? null : store.tagOf(content.getClass());
        ErrorCode invalid = null;
        if (context == null) {
            invalid = ErrorCode.NOT_INITIALIZED;
        } else if (content == null || TextUtils.isEmpty(message.getTargetId())
                || message.getConversationType() == null
                || message.getConversationType() == Conversation.ConversationType.NONE) {
            invalid = ErrorCode.PARAMETER_ERROR;
        } else if (tag == null) {
            invalid = ErrorCode.MESSAGE_TYPE_NOT_REGISTERED;
        } else if (!isConnected()) {
            invalid = ErrorCode.NOT_CONNECTED;
        }
        if (invalid != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode error = invalid;
            Log.e(TAG, "sendMessage failed: " + error + " " + message);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, error);
                    }
                }
            });
            return;
        }
        final String sender = currentUserId;
        final boolean persisted = (tag.flag() & MessageTag.ISPERSISTED) != 0;
        message.setObjectName(tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(sender);
        message.setSentTime(store.now());
        message.setMessageId(store.newMessageId());
        message.setUId(UUID.randomUUID().toString());
        message.setSentStatus(Message.SentStatus.SENDING);
        if (persisted) {
            store.store(store.box(sender), message, false);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }
        });
        notifyChanged(sender, message.getConversationType(), message.getTargetId());
        post(new Runnable() {
            @Override
            public void run() {
                deliver(message, tag, sender, null);
                message.setSentStatus(Message.SentStatus.SENT);
                notifyChanged(sender, message.getConversationType(), message.getTargetId());
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    /**
     * Hands a sent PRIVATE message to its target user (other types have no member list here), as
     * the bytes given (null: the content's encode()), decoded by the registered class.
     */
    private void deliver(Message sent, MessageTag tag, String sender, byte[] wire) {
        if (sent.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        String recipient = sent.getTargetId();
        MessageContent content = sent.getContent();
        try {
            content = store.decode(tag.value(), wire != null ? wire : sent.getContent().encode());
        } catch (Throwable e) {
            Log.e(TAG, "could not pass " + tag.value() + " through encode/decode; the receiver gets"
                    + " the sender's object", e);
        }
        Message received = new Message();
        received.setConversationType(Conversation.ConversationType.PRIVATE);
        received.setTargetId(sender);
        received.setSenderUserId(sender);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setReceivedStatus(Message.ReceivedStatus.UNREAD);
        received.setSentStatus(Message.SentStatus.SENT);
        received.setSentTime(sent.getSentTime());
        received.setReceivedTime(sent.getSentTime());
        received.setObjectName(tag.value());
        received.setUId(sent.getUId());
        received.setExtra(sent.getExtra());
        received.setContent(content);
        received.setMessageId(store.newMessageId());
        InProcessStore.Box box = store.box(recipient);
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store.store(box, received, (tag.flag() & MessageTag.ISCOUNTED) != 0);
        }
        if (isConnected() && recipient.equals(currentUserId)) {
            notifyChanged(recipient, Conversation.ConversationType.PRIVATE, sender);
            dispatchReceived(received, 0, false);
        } else {
            store.addUndelivered(box, received);
        }
    }

    /** The IM server's side (see IMServer): a private message of a registered type from one user. */
    void publish(String from, String to, String objectName, byte[] data) throws Exception {
        MessageContent content = store.decode(objectName, data);
        Message sent = Message.obtain(to, Conversation.ConversationType.PRIVATE, content);
        sent.setSentTime(store.now());
        sent.setUId(UUID.randomUUID().toString());
        deliver(sent, store.tagOf(content.getClass()), from, data);
    }

    /** The IM server's side (see IMServer): the user's private messages with the peer. */
    List<Message> history(String userId, String peerId) {
        return store.messages(store.box(userId), Conversation.ConversationType.PRIVATE, peerId);
    }

    /** The connected user's messages with the target, oldest first (empty when not connected). */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        if (user == null || type == null || targetId == null) {
            return new ArrayList<>();
        }
        return store.messages(store.box(user), type, targetId);
    }

    /** Deletes one of the connected user's messages. */
    public boolean deleteMessage(int messageId) {
        String user = currentUserId;
        if (user == null) {
            return false;
        }
        InProcessStore.Key key = store.deleteMessage(store.box(user), messageId);
        if (key != null) {
            notifyChanged(user, key.type, key.targetId);
        }
        return key != null;
    }

    /** Marks the connected user's received messages in the conversation read. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        if (user == null || type == null || targetId == null) {
            return false;
        }
        boolean changed = store.clearUnread(store.box(user), type, targetId);
        if (changed) {
            notifyChanged(user, type, targetId);
        }
        return changed;
    }

    /** Tells the peer of a private conversation that the connected user has read its messages. */
    public void sendReadReceipt(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        if (user == null || type != Conversation.ConversationType.PRIVATE || targetId == null) {
            return;
        }
        if (store.markSentRead(store.box(targetId), type, user)) {
            notifyChanged(targetId, type, user);
        }
    }

    /** Records, for the target user, what the connected user is typing (a content type name). */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId,
                                 String typingContentType) {
        String user = currentUserId;
        if (!isConnected() || type != Conversation.ConversationType.PRIVATE
                || TextUtils.isEmpty(targetId)) {
            return;
        }
        store.setTyping(store.box(targetId), type, user, typingContentType, System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- conversations

    /** The connected user's conversations, top ones first, then newest first. */
    public List<Conversation> getConversationList() {
        String user = currentUserId;
        if (user == null) {
            return new ArrayList<>();
        }
        return store.conversations(store.box(user));
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        if (user == null || type == null || targetId == null) {
            return null;
        }
        return store.conversation(store.box(user), type, targetId);
    }

    public void getConversation(final Conversation.ConversationType type, final String targetId,
                                final ResultCallback<Conversation> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, getConversation(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (type == null || targetId == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean removed = store.removeConversation(store.box(user), type, targetId);
        if (removed) {
            notifyChanged(user, type, targetId);
        }
        succeed(callback, removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId,
                                     boolean isTop, boolean needCreate,
                                     ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (type == null || type == Conversation.ConversationType.NONE
                || TextUtils.isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        InProcessStore.Box box = store.box(user);
        InProcessStore.Record record;
        synchronized (store) {
            record = store.record(box, type, targetId, needCreate);
            if (record != null) {
                record.top = isTop;
            }
        }
        if (record == null) {
            fail(callback, ErrorCode.CONVERSATION_NOT_FOUND);
            return;
        }
        notifyChanged(user, type, targetId);
        succeed(callback, true);
    }

    public void getConversationNotificationStatus(
            Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, store.notification(store.box(user), type, targetId));
    }

    public void setConversationNotificationStatus(
            Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus notificationStatus,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (type == null || targetId == null || notificationStatus == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.setNotification(store.box(user), type, targetId, notificationStatus);
        notifyChanged(user, type, targetId);
        succeed(callback, notificationStatus);
    }

    // ---------------------------------------------------------------- helpers

    private static void post(Runnable task) {
        MainThread.post(task);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
