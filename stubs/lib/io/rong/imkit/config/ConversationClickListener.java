/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.config.ConversationClickListener (not served by any
 * registry here). Written from the app's implementation: the conversation screen asks it first
 * about taps on portraits, messages, links and read states; true means the app handled the tap.
 */
package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public interface ConversationClickListener {

    boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                                UserInfo userInfo, String targetId);

    boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                    UserInfo userInfo, String targetId);

    boolean onMessageClick(Context context, View view, Message message);

    boolean onMessageLongClick(Context context, View view, Message message);

    boolean onMessageLinkClick(Context context, String link, Message message);

    boolean onReadReceiptStateClick(Context context, Message message);
}
