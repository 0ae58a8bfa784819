/*
 * Stand-in for RongCloud IMKit's
 * io.rong.imkit.conversationlist.provider.PrivateConversationProvider (not served by any registry
 * here). Written from the app's subclass (CustomPrivateConversationProvider, which replaces it):
 * draws the rows of private conversations.
 */
package io.rong.imkit.conversationlist.provider;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public class PrivateConversationProvider extends BaseConversationProvider {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return item != null && !item.mGathered && item.mCore != null
                && item.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }
}
