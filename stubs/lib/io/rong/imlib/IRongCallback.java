/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.IRongCallback (not served by any registry here).
 * Written from the app's calls: the send callback the app passes to RongIM.sendMessage. onAttached
 * runs once the message is stored (or accepted), then onSuccess or onError; all on the main thread.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
