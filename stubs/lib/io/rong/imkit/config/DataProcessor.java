/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.config.DataProcessor (not served by any registry
 * here). Written from the app's implementation: the conversation list shows only the supported
 * types, passes the list through filtered(), and folds each gathered type into one entry.
 */
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface DataProcessor<T> {

    Conversation.ConversationType[] supportedTypes();

    List<T> filtered(List<T> data);

    boolean isGathered(Conversation.ConversationType type);
}
