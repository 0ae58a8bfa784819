/*
 * Part of the RongCloud IM stand-in (no counterpart the app calls): the in-process "server" of the
 * stand-in IM. It keeps, in memory, one box per user id with that user's conversations and
 * messages, the registered message types, and the messages waiting for a user who is not connected.
 * Nothing leaves the process. RongIMClient is its only user.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each user's conversations, unread counts, top and notification settings, typing marks and
 * waiting messages only in maps in this process's memory, which differs from RongCloud IMLib,
 * where a user's messages sit in a local database on the device and messages from other users
 * arrive through RongCloud's servers.
 */
final class InProcessStore {

    static final class Key {
        final Conversation.ConversationType type;
        final String targetId;

        Key(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return type == other.type && targetId.equals(other.targetId);
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + targetId.hashCode();
        }
    }

    static final class Record {
        final Key key;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean top;
        long createdTime;

        Record(Key key, long createdTime) {
            this.key = key;
            this.createdTime = createdTime;
        }

        long lastTime() {
            return messages.isEmpty() ? createdTime : messages.get(messages.size() - 1).getSentTime();
        }
    }

    static final class Box {
        final String userId;
        final LinkedHashMap<Key, Record> conversations = new LinkedHashMap<>();
        final Map<Key, Conversation.ConversationNotificationStatus> notification = new HashMap<>();
        /** Messages that arrived while the user was not connected, in arrival order. */
        final List<Message> undelivered = new ArrayList<>();
        /** Latest typing status each peer sent to this user: content type and time. */
        final Map<Key, String> typing = new HashMap<>();

        Box(String userId) {
            this.userId = userId;
        }
    }

    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, Class<? extends MessageContent>> typesByName = new HashMap<>();
    private final Map<Class<?>, MessageTag> tags = new HashMap<>();
    private int nextMessageId = 1;
    private long lastTime;

    /** Registers a message class; false when it has no @MessageTag or no (byte[]) constructor. */
    synchronized boolean register(Class<? extends MessageContent> type) {
        if (type == null) {
            return false;
        }
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null || tag.value() == null || tag.value().isEmpty()) {
            return false;
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        typesByName.put(tag.value(), type);
        tags.put(type, tag);
        return true;
    }

    synchronized MessageTag tagOf(Class<?> type) {
        return tags.get(type);
    }

    synchronized Class<? extends MessageContent> typeOf(String objectName) {
        return typesByName.get(objectName);
    }

    /** Decodes bytes into a new instance of the class registered under the object name. */
    MessageContent decode(String objectName, byte[] data) throws Exception {
        Class<? extends MessageContent> type = typeOf(objectName);
        if (type == null) {
            throw new IllegalStateException("message type not registered: " + objectName);
        }
        Constructor<? extends MessageContent> constructor = type.getConstructor(byte[].class);
        return constructor.newInstance((Object) data);
    }

    synchronized Box box(String userId) {
        Box box = boxes.get(userId);
        if (box == null) {
            box = new Box(userId);
            boxes.put(userId, box);
        }
        return box;
    }

    synchronized int newMessageId() {
        return nextMessageId++;
    }

    /**
     * A message's sent time: wall-clock milliseconds, strictly increasing so that messages keep
     * their order. The other stamps take the wall clock as it is, so that sent times run ahead of
     * it only by the messages sent within one millisecond.
     */
    synchronized long now() {
        long now = System.currentTimeMillis();
        if (now <= lastTime) {
            now = lastTime + 1;
        }
        lastTime = now;
        return now;
    }

    synchronized Record record(Box box, Conversation.ConversationType type, String targetId,
                               boolean create) {
        Key key = new Key(type, targetId);
        Record record = box.conversations.get(key);
        if (record == null && create) {
            record = new Record(key, System.currentTimeMillis());
            box.conversations.put(key, record);
        }
        return record;
    }

    /** Appends the message to its conversation; a counted, unread received message adds one unread. */
    synchronized void store(Box box, Message message, boolean counted) {
        Record record = record(box, message.getConversationType(), message.getTargetId(), true);
        record.messages.add(message);
        if (counted && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD) {
            record.unread++;
        }
    }

    synchronized List<Conversation> conversations(Box box) {
        List<Record> records = new ArrayList<>(box.conversations.values());
        Collections.sort(records, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                if (a.top != b.top) {
                    return a.top ? -1 : 1;
                }
                return Long.compare(b.lastTime(), a.lastTime());
            }
        });
        List<Conversation> result = new ArrayList<>();
        for (Record record : records) {
            result.add(snapshot(box, record));
        }
        return result;
    }

    synchronized Conversation conversation(Box box, Conversation.ConversationType type,
                                           String targetId) {
        Record record = record(box, type, targetId, false);
        return record == null ? null : snapshot(box, record);
    }

    private Conversation snapshot(Box box, Record record) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(record.key.type);
        conversation.setTargetId(record.key.targetId);
        conversation.setTop(record.top);
        conversation.setUnreadMessageCount(record.unread);
        conversation.setNotificationStatus(notification(box, record.key.type, record.key.targetId));
        conversation.setSentTime(record.lastTime());
        conversation.setReceivedTime(record.lastTime());
        if (!record.messages.isEmpty()) {
            Message latest = record.messages.get(record.messages.size() - 1);
            conversation.setLatestMessage(latest.getContent());
            conversation.setLatestMessageId(latest.getMessageId());
            conversation.setObjectName(latest.getObjectName());
            conversation.setSenderUserId(latest.getSenderUserId());
            conversation.setSentTime(latest.getSentTime());
            conversation.setReceivedTime(latest.getReceivedTime() != 0 ? latest.getReceivedTime()
                    : latest.getSentTime());
            conversation.setSentStatus(latest.getSentStatus());
            conversation.setLatestMessageDirection(latest.getMessageDirection());
        }
        return conversation;
    }

    synchronized List<Message> messages(Box box, Conversation.ConversationType type, String targetId) {
        Record record = record(box, type, targetId, false);
        return record == null ? new ArrayList<Message>() : new ArrayList<>(record.messages);
    }

    /** Marks every received message read and zeroes the count; true when anything changed. */
    synchronized boolean clearUnread(Box box, Conversation.ConversationType type, String targetId) {
        Record record = record(box, type, targetId, false);
        if (record == null) {
            return false;
        }
        boolean changed = record.unread != 0;
        record.unread = 0;
        for (Message message : record.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && message.getReceivedStatus() != Message.ReceivedStatus.READ) {
                message.setReceivedStatus(Message.ReceivedStatus.READ);
                changed = true;
            }
        }
        return changed;
    }

    /** In the sender's box, marks the messages sent to the reader as read; true when any changed. */
    synchronized boolean markSentRead(Box senderBox, Conversation.ConversationType type,
                                      String readerId) {
        Record record = record(senderBox, type, readerId, false);
        if (record == null) {
            return false;
        }
        boolean changed = false;
        for (Message message : record.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND
                    && message.getSentStatus() == Message.SentStatus.SENT) {
                message.setSentStatus(Message.SentStatus.READ);
                changed = true;
            }
        }
        return changed;
    }

    /** Removes the message from the box; returns its conversation key, or null when absent. */
    synchronized Key deleteMessage(Box box, int messageId) {
        for (Record record : box.conversations.values()) {
            Iterator<Message> it = record.messages.iterator();
            while (it.hasNext()) {
                Message message = it.next();
                if (message.getMessageId() == messageId) {
                    it.remove();
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                            && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD
                            && record.unread > 0) {
                        record.unread--;
                    }
                    return record.key;
                }
            }
        }
        return null;
    }

    synchronized boolean removeConversation(Box box, Conversation.ConversationType type,
                                            String targetId) {
        return box.conversations.remove(new Key(type, targetId)) != null;
    }

    synchronized Conversation.ConversationNotificationStatus notification(
            Box box, Conversation.ConversationType type, String targetId) {
        Conversation.ConversationNotificationStatus status =
                box.notification.get(new Key(type, targetId));
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    synchronized void setNotification(Box box, Conversation.ConversationType type, String targetId,
                                      Conversation.ConversationNotificationStatus status) {
        box.notification.put(new Key(type, targetId), status);
    }

    synchronized void setTyping(Box box, Conversation.ConversationType type, String fromId,
                                String contentType, long time) {
        box.typing.put(new Key(type, fromId), contentType + "@" + time);
    }

    synchronized List<Message> takeUndelivered(Box box) {
        List<Message> list = new ArrayList<>(box.undelivered);
        box.undelivered.clear();
        return list;
    }

    synchronized void addUndelivered(Box box, Message message) {
        box.undelivered.add(message);
    }
}
