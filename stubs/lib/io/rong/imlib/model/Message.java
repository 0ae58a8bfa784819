/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.Message (not served by any registry here).
 * Written from the app's calls: Message.obtain(targetId, type, content) builds the message the app
 * sends; the stand-in IM fills in id, sender, direction, times and status as it stores and delivers
 * it.
 */
package io.rong.imlib.model;

/**
 * Unlike the RongCloud class, which implements Parcelable, this stub is a plain object and cannot
 * be written to a Parcel.
 */
public class Message {

    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    /**
     * The RongCloud enum also has states such as RECEIVED and DESTROYED, each with an int code
     * from getValue(); this stub has only these four, without codes.
     */
    public enum SentStatus {
        SENDING,
        FAILED,
        SENT,
        /** The receiver has read it (read receipts). */
        READ
    }

    /**
     * In RongCloud, ReceivedStatus is a class built from an int flag set with methods such as
     * isRead(), not an enum; this stub models only the two states.
     */
    public enum ReceivedStatus {
        UNREAD,
        READ
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private SentStatus sentStatus = SentStatus.SENDING;
    private ReceivedStatus receivedStatus = ReceivedStatus.UNREAD;
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type,
                                 MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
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

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", " + conversationType + ", " + targetId + ", "
                + messageDirection + ", from=" + senderUserId + ", " + objectName + ", "
                + sentStatus + "}";
    }
}
