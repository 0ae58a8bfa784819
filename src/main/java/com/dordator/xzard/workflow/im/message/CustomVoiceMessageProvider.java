/*
 * Restyles the high-quality voice message row after the base provider has bound it. Outgoing
 * messages get white duration text, a background picked by Apphelper.isTCM(), and a send-side icon
 * that runs a frame animation while the message plays and shows a static frame otherwise. Incoming
 * messages get dark duration text and the left bubble background. Every view is looked up on the
 * parent holder by id, so the base provider's layout must contain rc_voice_bg, rc_voice_send and
 * rc_duration.
 */
package com.dordator.xzard.workflow.im.message;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;

import java.util.List;

public class CustomVoiceMessageProvider extends HQVoiceMessageItemProvider {
    private static final String TAG = "CustomVoiceMessagePage";
    public CustomVoiceMessageProvider() {
        // Read state and portrait stay on, but the kit's content bubble is off because the bind
        // step paints its own background on the rc_voice_bg layout.
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
        mConfig.showPortrait = true;
    }


    @Override
    protected void bindMessageContentViewHolder(
         ViewHolder parentHolder,
         ViewHolder holder,
         HQVoiceMessage content,
         UiMessage uiMessage,
         int position,
         List<UiMessage> list,
         IViewProviderListener<UiMessage> listener) {
        // The base binding runs first so that the colors, background and icon set below replace
        // its values instead of being replaced by them.
        super.bindMessageContentViewHolder(parentHolder, holder, content, uiMessage, position, list, listener);
        LinearLayout layout = ((LinearLayout) parentHolder.getView(R.id.rc_voice_bg));
        ImageView imageView = ((ImageView) parentHolder.getView(R.id.rc_voice));
        ImageView left = ((ImageView) parentHolder.getView(R.id.rc_voice_send));
        TextView duration = parentHolder.getView(R.id.rc_duration);
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            Log.i(TAG, "send");
            // A fresh drawable is fetched on every outgoing bind, but it is only attached and
            // started when the message is playing.
            AnimationDrawable animationDrawable = ((AnimationDrawable) parentHolder.getContext().getDrawable(R.drawable.message_voice_send));
            if (duration!=null){
                duration.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            }
            if (layout!=null){
                if (Apphelper.isTCM()){
                    layout.setBackgroundResource(R.drawable.tcm_text_message_bg);
                }else {
                    layout.setBackgroundResource(R.drawable.medicine_text_message_bg);
                }
            }
            // Playing state is read from the UiMessage, so a rebind after playback ends swaps the
            // running animation back to the static voice_sent_play3 icon.
            if (uiMessage.isPlaying()) {
                left.setImageDrawable(animationDrawable);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                left.setImageDrawable(ResUtils.getDrawable(R.drawable.voice_sent_play3));
            }
        } else {
            duration.setTextColor(ResUtils.getColor(R.color.color_333333));
            layout.setBackgroundResource(R.drawable.rong_bubble_left);
        }
    }

}
