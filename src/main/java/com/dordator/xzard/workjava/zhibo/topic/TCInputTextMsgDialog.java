package com.dordator.xzard.workjava.zhibo.topic;

import android.content.Context;
import android.text.TextUtils;

import com.dordator.xzard.workjava.zhibo.topic.comment.CommentInputTextDialog;

/**
 * Message input of the live rooms: the comment input, which can start as a reply to a user
 * ("@name ").
 */
public class TCInputTextMsgDialog extends CommentInputTextDialog {

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Starts the input with "@name " for a reply, or empty when the name is null or empty.
     */
    public void setCallNickName(String callNickName) {
        if (messageTextView == null) {
            return;
        }
        if (TextUtils.isEmpty(callNickName)) {
            messageTextView.setText("");
        } else {
            messageTextView.setText("@" + callNickName + " ");
            messageTextView.setSelection(messageTextView.getText().length());
        }
    }
}
