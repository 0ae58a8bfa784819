/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.MessageItemLongClickActionManager (not served by
 * any registry here). Written from the app's calls: the shared list of message long-press entries.
 * Built in: copy (text messages; puts the text on the clipboard) and delete (any message; removes
 * it from the conversation). Entries removed stay removed until RongIM.init.
 */
package io.rong.imkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageItemLongClickActionManager {

    private static final MessageItemLongClickActionManager INSTANCE =
            new MessageItemLongClickActionManager();

    private final List<MessageItemLongClickAction> actions = new CopyOnWriteArrayList<>();

    private MessageItemLongClickActionManager() {
        addDefaults();
    }

    public static MessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    /** Back to the built-in entries (called by RongIM.init). */
    public void reset() {
        actions.clear();
        addDefaults();
    }

    /**
     * Only copy and delete are built in here. The IMKit manager also sets up further entries, such
     * as recall and reference.
     */
    private void addDefaults() {
        actions.add(new MessageItemLongClickAction("rc_dialog_item_message_copy", "复制",
                new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean accepts(UiMessage message) {
                        return message.getMessage() != null
                                && message.getMessage().getContent() instanceof TextMessage;
                    }
                },
                new MessageItemLongClickAction.Action() {
                    @Override
                    public boolean run(Context context, UiMessage message) {
                        TextMessage text = (TextMessage) message.getMessage().getContent();
                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard == null) {
                            return false;
                        }
                        clipboard.setPrimaryClip(ClipData.newPlainText("message",
                                text.getContent() == null ? "" : text.getContent()));
                        return true;
                    }
                }));
        actions.add(new MessageItemLongClickAction("rc_dialog_item_message_delete", "删除", null,
                new MessageItemLongClickAction.Action() {
                    @Override
                    public boolean run(Context context, UiMessage message) {
                        return RongIMClient.getInstance().deleteMessage(message.getMessageId());
                    }
                }));
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
    }

    public void removeMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.remove(action);
    }

    /** The entries that apply to the message, in order. */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UiMessage message) {
        List<MessageItemLongClickAction> result = new ArrayList<>();
        if (message == null) {
            return result;
        }
        for (MessageItemLongClickAction action : actions) {
            if (action.accepts(message)) {
                result.add(action);
            }
        }
        return result;
    }
}
