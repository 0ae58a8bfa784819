/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.UiMessage (not served by any registry here).
 * Written from the app's calls: a message as the conversation screen lists it, with the screen's
 * state for it (whether a voice message is playing).
 */
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {

    private Message message;
    private boolean playing;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getTargetId() {
        return message == null ? null : message.getTargetId();
    }

    public int getMessageId() {
        return message == null ? 0 : message.getMessageId();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The sender's profile from the user info cache, or null. */
    public UserInfo getUserInfo() {
        return message == null ? null
                : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }
}
