/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.MessageItemLongClickAction (not served by any
 * registry here). Written from the app's calls: one entry of the message long-press menu. Its title
 * comes from the app's string of a given name when the app has one (the app compares titles with
 * R.string.rc_dialog_item_message_copy / _delete), else from a built-in text.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.KitResources;

public class MessageItemLongClickAction {

    /** Which messages the entry applies to. */
    public interface Filter {
        boolean accepts(UiMessage message);
    }

    /** What the entry does; true when done. */
    public interface Action {
        boolean run(Context context, UiMessage message);
    }

    private final String titleResName;
    private final String fallbackTitle;
    private final Filter filter;
    private final Action action;

    public MessageItemLongClickAction(String titleResName, String fallbackTitle, Filter filter,
                                      Action action) {
        this.titleResName = titleResName;
        this.fallbackTitle = fallbackTitle;
        this.filter = filter;
        this.action = action;
    }

    public String getTitle(Context context) {
        return KitResources.string(context, titleResName, fallbackTitle);
    }

    public boolean accepts(UiMessage message) {
        return filter == null || filter.accepts(message);
    }

    public boolean perform(Context context, UiMessage message) {
        return action != null && action.run(context, message);
    }
}
