/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversation.extension.RongExtensionManager (not
 * served by any registry here). Written from the app's call: holds the extension config whose
 * plugins the conversation screens show.
 */
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private volatile DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** Back to the default config (called by RongIM.init). */
    public void reset() {
        extensionConfig = new DefaultExtensionConfig();
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config == null ? new DefaultExtensionConfig() : config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
