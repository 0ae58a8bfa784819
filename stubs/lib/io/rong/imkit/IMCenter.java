/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.IMCenter (not served by any registry here). Written
 * from the app's calls: the kit-level entry for the connection and receive listeners, removing a
 * conversation, and the conversation screen's click listener. The work is done by the in-process
 * RongIMClient.
 */
package io.rong.imkit;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();
    private static volatile ConversationClickListener conversationClickListener;

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /** Forgets the click listener (called by RongIM.init; the client drops its own listeners). */
    static void reset() {
        conversationClickListener = null;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void addConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().addConnectionStatusListener(listener);
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        RongIMClient.getInstance().addOnReceiveMessageListener(listener);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }
}
