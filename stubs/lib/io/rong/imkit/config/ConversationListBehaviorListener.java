/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.config.ConversationListBehaviorListener (not served
 * by any registry here). Written from the app's implementation: the conversation list asks it
 * first about taps; false lets the list do its default (open the conversation, or the long-press
 * menu).
 */
package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public interface ConversationListBehaviorListener {

    boolean onConversationPortraitClick(Context context,
                                        Conversation.ConversationType conversationType,
                                        String targetId);

    boolean onConversationPortraitLongClick(Context context,
                                            Conversation.ConversationType conversationType,
                                            String targetId);

    boolean onConversationClick(Context context, View view, BaseUiConversation conversation);

    boolean onConversationLongClick(Context context, View view, BaseUiConversation conversation);
}
