/*
 * Part of the RongCloud IM stand-in (the app sets its fields through BaseMessageItemProvider's
 * mConfig): how the conversation screen frames a message: with the sender's portrait, inside a
 * bubble, and with a read state under sent messages (when read receipts are on for the type).
 */
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {

    public boolean showPortrait = true;
    public boolean showContentBubble = true;
    public boolean showReadState = true;
    /** A centred notice: no portraits, no read state, content in the middle of the row. */
    public boolean centerInHorizontal = false;
}
