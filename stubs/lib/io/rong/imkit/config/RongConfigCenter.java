/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.config.RongConfigCenter (not served by any registry
 * here). Written from the app's calls: the four configuration groups of the kit. RongIM.init puts
 * them back to their defaults.
 */
package io.rong.imkit.config;

public class RongConfigCenter {

    private static ConversationConfig conversationConfig;
    private static ConversationListConfig conversationListConfig;
    private static FeatureConfig featureConfig;
    private static GatheredConversationConfig gatheredConversationConfig;

    public static synchronized void reset() {
        conversationConfig = null;
        conversationListConfig = null;
        featureConfig = null;
        gatheredConversationConfig = null;
    }

    public static synchronized ConversationConfig conversationConfig() {
        if (conversationConfig == null) {
            conversationConfig = new ConversationConfig();
        }
        return conversationConfig;
    }

    public static synchronized ConversationListConfig conversationListConfig() {
        if (conversationListConfig == null) {
            conversationListConfig = new ConversationListConfig();
        }
        return conversationListConfig;
    }

    public static synchronized FeatureConfig featureConfig() {
        if (featureConfig == null) {
            featureConfig = new FeatureConfig();
        }
        return featureConfig;
    }

    public static synchronized GatheredConversationConfig gatheredConversationConfig() {
        if (gatheredConversationConfig == null) {
            gatheredConversationConfig = new GatheredConversationConfig();
        }
        return gatheredConversationConfig;
    }
}
