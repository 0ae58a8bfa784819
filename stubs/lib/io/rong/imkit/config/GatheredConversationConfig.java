/*
 * Part of the RongCloud IM stand-in, reached through RongConfigCenter.gatheredConversationConfig()
 * (called by the app): the title (a string resource) of the single list entry a gathered
 * conversation type folds into.
 */
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

public class GatheredConversationConfig {

    private final Map<Conversation.ConversationType, Integer> titles =
            new EnumMap<>(Conversation.ConversationType.class);

    public void setConversationTitle(Conversation.ConversationType type, int titleResId) {
        if (type != null) {
            titles.put(type, titleResId);
        }
    }

    /** The title resource for the type, or 0. */
    public int getConversationTitle(Conversation.ConversationType type) {
        Integer title = titles.get(type);
        return title == null ? 0 : title;
    }
}
