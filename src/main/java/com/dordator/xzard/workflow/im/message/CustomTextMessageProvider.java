/*
 * Restyles the standard text message item according to message direction, after the base provider
 * has bound it. The constructor turns off the content bubble and read state.
 * bindMessageContentViewHolder lets the superclass fill the rc_text view and then sets that view's
 * background and text color. Long presses are reported as unhandled.
 */
package com.dordator.xzard.workflow.im.message;

import android.util.Log;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class CustomTextMessageProvider extends TextMessageItemProvider {

    private static final String TAG = "TextMessageItemProvider";

    public CustomTextMessageProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, TextMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The superclass binds first, so the background and text color set below are applied after
        // its binding and take effect.
        super.bindMessageContentViewHolder(holder, parent, data, uiMessage, position, list, listener);
        TextView textView = (TextView) holder.getView(R.id.rc_text);
        if (textView == null) {
            return;
        }

        Log.i("CustomVoiceMessagePage", "CustomTextMessageProvider");

        // Sent messages get a sent background chosen by TCM mode, received ones get the left-side
        // background, and each direction sets its own text color.
        if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            if (Apphelper.isTCM()) {
                textView.setBackgroundResource(R.drawable.tcm_text_message_bg);
            } else {
                textView.setBackgroundResource(R.drawable.medicine_text_message_bg);
            }
            textView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else {
            textView.setBackgroundResource(R.drawable.text_message_left);
            textView.setTextColor(ResUtils.getColor(R.color.color_333333));
        }

    }

    @Override
    protected boolean onItemLongClick(ViewHolder holder, TextMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false reports the long press as not handled by this provider.
        return false;
    }
}
