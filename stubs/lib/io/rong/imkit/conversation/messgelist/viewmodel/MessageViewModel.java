/*
 * Part of the RongCloud IM stand-in (the app reaches it as ConversationFragment.mMessageViewModel
 * and calls executePostPageEvent): the message list of one conversation of the connected user. It
 * loads the stored messages, follows the in-process IM's changes, and while the screen is in front
 * marks received messages read and, when read receipts are on for the type, tells the sender.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.rong.common.MainThread;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.event.uievent.PageEvent;
import io.rong.imkit.event.uievent.ScrollToEndEvent;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain class in this stub, whereas IMKit's MessageViewModel extends AndroidViewModel; reload
 * here reads the whole conversation at once instead of paging through its history.
 */
public class MessageViewModel {

    private final MutableLiveData<List<UiMessage>> uiMessages = new MutableLiveData<>();
    private final MutableLiveData<PageEvent> pageEvents = new MutableLiveData<>();
    private final Map<Integer, UiMessage> known = new HashMap<>();
    private Conversation.ConversationType type;
    private String targetId;
    private boolean foreground;
    private int lastCount = -1;

    private final RongIMClient.StoreObserver storeObserver = new RongIMClient.StoreObserver() {
        @Override
        public void onChanged(Conversation.ConversationType changedType, String changedTarget) {
            if (changedType == null
                    || (changedType == type && changedTarget != null && changedTarget.equals(targetId))) {
                reload();
            }
        }
    };

    private final Runnable userInfoObserver = new Runnable() {
        @Override
        public void run() {
            List<UiMessage> current = uiMessages.getValue();
            if (current != null) {
                uiMessages.setValue(new ArrayList<>(current));
            }
        }
    };

    public void bindConversation(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        RongUserInfoManager.getInstance().addUserDataObserver(userInfoObserver);
        reload();
    }

    public void unbind() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userInfoObserver);
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public LiveData<List<UiMessage>> getUiMessageLiveData() {
        return uiMessages;
    }

    public LiveData<PageEvent> getPageEventLiveData() {
        return pageEvents;
    }

    public void executePostPageEvent(PageEvent event) {
        if (MainThread.isMainThread()) {
            pageEvents.setValue(event);
        } else {
            pageEvents.postValue(event);
        }
    }

    public void onResume() {
        foreground = true;
        markRead();
    }

    public void onPause() {
        foreground = false;
    }

    /** Reads the conversation again; new messages scroll the screen to the end. */
    public void reload() {
        if (type == null || targetId == null) {
            return;
        }
        List<Message> messages = RongIMClient.getInstance().getMessages(type, targetId);
        List<UiMessage> list = new ArrayList<>();
        Map<Integer, UiMessage> next = new HashMap<>();
        for (Message message : messages) {
            UiMessage ui = known.get(message.getMessageId());
            if (ui == null) {
                ui = new UiMessage(message);
            } else {
                ui.setMessage(message);
            }
            next.put(message.getMessageId(), ui);
            list.add(ui);
        }
        known.clear();
        known.putAll(next);
        uiMessages.setValue(list);
        boolean grew = list.size() > lastCount;
        lastCount = list.size();
        if (grew && !list.isEmpty()) {
            executePostPageEvent(new ScrollToEndEvent());
        }
        if (foreground) {
            markRead();
        }
    }

    private void markRead() {
        if (type == null || targetId == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        if (client.clearMessagesUnreadStatus(type, targetId)
                && RongConfigCenter.featureConfig().isReadReceiptConversationType(type)) {
            client.sendReadReceipt(type, targetId);
        }
    }
}
