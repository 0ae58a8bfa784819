/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (not served by any registry
 * here). Written from the app's message classes: each one extends this, has a public
 * constructor taking the encoded bytes, and encode() giving them. The stand-in IM carries a sent
 * message to its receiver by encode() and that constructor, as a wire would.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    /** Subclasses decode their own fields from the bytes. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
