/*
 * Stand-in for RongCloud IMKit's
 * io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider (not served by any
 * registry here). Written from the app's subclass (CustomVoiceMessageProvider), which calls this
 * bind and then restyles the views under R.id.rc_voice_bg, rc_voice, rc_voice_send and rc_duration.
 * A tap plays the voice file with MediaPlayer (a second tap stops it); UiMessage.isPlaying() tells
 * the row while it plays.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;

import java.util.List;

public class HQVoiceMessageItemProvider extends BaseMessageItemProvider<HQVoiceMessage> {

    private static MediaPlayer player;
    private static UiMessage playing;
    private static MessageFrameViewHolder playingRow;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = KitResources.dp(context, 8);
        int icon = KitResources.dp(context, 20);

        LinearLayout background = new LinearLayout(context);
        background.setId(KitResources.id(context, "rc_voice_bg"));
        background.setOrientation(LinearLayout.HORIZONTAL);
        background.setGravity(Gravity.CENTER_VERTICAL);
        background.setPadding(pad, pad, pad, pad);

        ImageView received = new ImageView(context);
        received.setId(KitResources.id(context, "rc_voice"));
        received.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        background.addView(received, new LinearLayout.LayoutParams(icon, icon));

        TextView duration = new TextView(context);
        duration.setId(KitResources.id(context, "rc_duration"));
        duration.setTextColor(Color.parseColor("#333333"));
        duration.setPadding(pad, 0, pad, 0);
        background.addView(duration, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView sent = new ImageView(context);
        sent.setId(KitResources.id(context, "rc_voice_send"));
        sent.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        background.addView(sent, new LinearLayout.LayoutParams(icon, icon));

        return new ViewHolder(context, background);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder,
                                                HQVoiceMessage data, UiMessage uiMessage,
                                                int position, List<UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        boolean sent = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        View received = holder.getView(KitResources.id(context, "rc_voice"));
        View send = holder.getView(KitResources.id(context, "rc_voice_send"));
        TextView duration = holder.getView(KitResources.id(context, "rc_duration"));
        if (received != null) {
            received.setVisibility(sent ? View.GONE : View.VISIBLE);
        }
        if (send != null) {
            send.setVisibility(sent ? View.VISIBLE : View.GONE);
        }
        if (duration != null) {
            duration.setText((data == null ? 0 : data.getDuration()) + "\"");
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, HQVoiceMessage message, UiMessage uiMessage,
                                  int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        MessageFrameViewHolder row = MessageFrameViewHolder.of(holder);
        boolean same = playing == uiMessage;
        stop();
        if (same || message == null || message.getMediaUri() == null) {
            return true;
        }
        Uri uri = message.getMediaUri();
        try {
            // This stub plays the file itself with a new MediaPlayer, whereas the real provider
            // goes through IMKit's AudioPlayManager.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(holder.getContext(), uri);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
            playing = uiMessage;
            playingRow = row;
            uiMessage.setPlaying(true);
            if (row != null) {
                row.refresh();
            }
        } catch (Exception e) {
            Log.w("HQVoiceMessageItemProvider", "cannot play " + uri, e);
        }
        return true;
    }

    private static void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            player.release();
            player = null;
        }
        if (playing != null) {
            playing.setPlaying(false);
            playing = null;
        }
        if (playingRow != null) {
            playingRow.refresh();
            playingRow = null;
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof HQVoiceMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, HQVoiceMessage message) {
        return new SpannableStringBuilder("[语音]");
    }
}
