/*
 * Part of the RongCloud IM stand-in (no counterpart the app calls): RongIM.init clears the kit's
 * configuration held in static places, so each init starts from the defaults.
 */
package io.rong.imkit;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;

final class KitReset {

    private KitReset() {
    }

    static void resetAll() {
        RongConfigCenter.reset();
        RongExtensionManager.getInstance().reset();
        MessageItemLongClickActionManager.getInstance().reset();
    }
}
