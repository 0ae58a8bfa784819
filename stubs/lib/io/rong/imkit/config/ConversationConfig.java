/*
 * Part of the RongCloud IM stand-in, reached through RongConfigCenter.conversationConfig() (called
 * by the app): the message item providers of the conversation screen, in order. Built in: text,
 * HQ voice and image providers; messages no provider claims are drawn as unsupported.
 */
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.UnknownMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ConversationConfig {

    private final ProviderManager<UiMessage> providers =
            new ProviderManager<UiMessage>(new UnknownMessageItemProvider());
    private boolean showMoreClickAction = true;

    public ConversationConfig() {
        providers.addProvider(new TextMessageItemProvider());
        providers.addProvider(new HQVoiceMessageItemProvider());
        providers.addProvider(new ImageMessageItemProvider());
    }

    public void addMessageProvider(IViewProvider<UiMessage> provider) {
        providers.addProvider(provider);
    }

    public void replaceMessageProvider(Class<?> oldProviderClass, IViewProvider<UiMessage> provider) {
        providers.replaceProvider(oldProviderClass, provider);
    }

    /** Whether the message long-press menu offers "more" (multi-select); kept, not drawn here. */
    public void setShowMoreClickAction(boolean show) {
        showMoreClickAction = show;
    }

    public boolean isShowMoreClickAction() {
        return showMoreClickAction;
    }

    public ProviderManager<UiMessage> getMessageListProvider() {
        return providers;
    }

    /** The message provider that draws this content, used for summaries in the conversation list. */
    public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
        if (content == null) {
            return null;
        }
        UiMessage probe = new UiMessage(Message.obtain("", Conversation.ConversationType.PRIVATE, content));
        IViewProvider<UiMessage> provider = providers.getProvider(probe);
        return provider instanceof BaseMessageItemProvider ? (BaseMessageItemProvider<?>) provider : null;
    }
}
