/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversation.extension.DefaultExtensionConfig (not
 * served by any registry here). Written from the app's subclass (CustomExtensionModule): it says
 * which plugins the "+" board of a conversation shows. The stand-in kit has no plugins of its own,
 * so the default list is empty (and modifiable, as the app clears and fills it).
 */
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType,
                                                String targetId) {
        return new ArrayList<>();
    }
}
