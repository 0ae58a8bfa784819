/*
 * Part of the RongCloud IM stand-in, reached through RongConfigCenter.featureConfig() (called by
 * the app): read receipts per conversation type (the conversation screen then shows read/unread
 * under sent messages and tells the peer when messages are read), the portrait image engine, and
 * the reference and burn-after-reading switches (kept; the stand-in has neither feature).
 */
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imlib.model.Conversation;

import java.util.EnumSet;
import java.util.Set;

public class FeatureConfig {

    private final Set<Conversation.ConversationType> readReceiptTypes =
            EnumSet.noneOf(Conversation.ConversationType.class);
    private boolean referenceEnabled = true;
    private boolean destructEnabled;
    private GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

    public void enableReadReceipt(Conversation.ConversationType... types) {
        readReceiptTypes.clear();
        if (types != null) {
            for (Conversation.ConversationType type : types) {
                if (type != null) {
                    readReceiptTypes.add(type);
                }
            }
        }
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return type != null && readReceiptTypes.contains(type);
    }

    public void enableReference(boolean enable) {
        referenceEnabled = enable;
    }

    public boolean isReferenceEnabled() {
        return referenceEnabled;
    }

    public void enableDestruct(boolean enable) {
        destructEnabled = enable;
    }

    public boolean isDestructEnabled() {
        return destructEnabled;
    }

    public void setKitImageEngine(GlideKitImageEngine engine) {
        kitImageEngine = engine == null ? new GlideKitImageEngine() : engine;
    }

    public GlideKitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }
}
