/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (not served by any registry
 * here). Written from the app's calls: a conversation of the connected user with one target, as
 * the stand-in IM keeps it in memory (type, target, top flag, unread count, latest message,
 * notification status). The objects handed out are snapshots.
 */
package io.rong.imlib.model;

import java.util.Locale;

/**
 * Unlike the RongCloud class, which implements Parcelable, this stub is a plain object, so it
 * cannot be put into a Parcel or an Intent extra.
 */
public class Conversation {

    /**
     * The RongCloud enum has further constants, such as DISCUSSION, CHATROOM and CUSTOMER_SERVICE,
     * and each carries an int code read by getValue(); this stub has only these six and no numeric
     * codes.
     */
    public enum ConversationType {
        NONE,
        PRIVATE,
        GROUP,
        SYSTEM,
        APP_PUBLIC_SERVICE,
        PUBLIC_SERVICE;

        /** Lower-case name, used for example as a query parameter of the conversation list Uri. */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The type whose getName() is the given text, or null. */
        public static ConversationType fromName(String name) {
            if (name == null) {
                return null;
            }
            for (ConversationType type : values()) {
                if (type.getName().equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * In RongCloud each status also carries an int code from getValue(); here the constants have
     * only their names.
     */
    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB,
        NOTIFY
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private boolean top;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private Message.SentStatus sentStatus;
    private Message.MessageDirection latestMessageDirection;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;

    public Conversation() {
    }

    public Conversation(Conversation other) {
        conversationType = other.conversationType;
        targetId = other.targetId;
        conversationTitle = other.conversationTitle;
        top = other.top;
        unreadMessageCount = other.unreadMessageCount;
        latestMessage = other.latestMessage;
        latestMessageId = other.latestMessageId;
        objectName = other.objectName;
        senderUserId = other.senderUserId;
        sentTime = other.sentTime;
        receivedTime = other.receivedTime;
        sentStatus = other.sentStatus;
        latestMessageDirection = other.latestMessageDirection;
        notificationStatus = other.notificationStatus;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public Message.MessageDirection getLatestMessageDirection() {
        return latestMessageDirection;
    }

    public void setLatestMessageDirection(Message.MessageDirection direction) {
        this.latestMessageDirection = direction;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    @Override
    public String toString() {
        return "Conversation{" + conversationType + ", " + targetId + ", unread=" + unreadMessageCount
                + ", top=" + top + ", latest=" + objectName + "}";
    }
}
