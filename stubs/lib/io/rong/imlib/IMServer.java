/*
 * Part of the RongCloud IM stand-in (no counterpart the app calls): the IM server's own API, which
 * the app's backend (here the stub server) uses as a real backend uses the IM's server API. It
 * publishes a private message from one user to another, delivered as any sent message is (stored
 * for the recipient and handed to the receive listeners when that user is connected, else on their
 * next connect), and reads the private messages a user has with another (the chat history).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class IMServer {

    private IMServer() {
    }

    /**
     * Sends, from one user to another, a message of a registered type: objectName is its
     * {@link MessageTag} value, content the JSON that its class decodes.
     */
    public static void publishPrivate(String fromUserId, String toUserId, String objectName,
                                      String content) throws Exception {
        RongIMClient.getInstance().publish(fromUserId, toUserId, objectName,
                content.getBytes(StandardCharsets.UTF_8));
    }

    /** The user's private messages with the peer, oldest first. */
    public static List<Message> history(String userId, String peerId) {
        return RongIMClient.getInstance().history(userId, peerId);
    }
}
