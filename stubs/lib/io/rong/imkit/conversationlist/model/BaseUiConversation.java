/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversationlist.model.BaseUiConversation (not
 * served by any registry here). Written from the app's calls: one entry of the conversation list;
 * mCore is the conversation (for a gathered type, its newest conversation with the type's unread
 * total), plus the title, summary and portrait the list shows.
 */
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {

    public Conversation mCore;
    public String mConversationTitle;
    public CharSequence mConversationContent;
    public String mConversationPortrait;
    /** True for the single entry a gathered conversation type folds into. */
    public boolean mGathered;

    public BaseUiConversation(Conversation core) {
        mCore = core;
    }
}
