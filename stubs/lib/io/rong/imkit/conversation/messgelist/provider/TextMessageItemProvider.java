/*
 * Stand-in for RongCloud IMKit's
 * io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider (not served by any registry
 * here). Written from the app's subclass (CustomTextMessageProvider), which calls this bind and then
 * restyles the TextView it finds under R.id.rc_text. Web links in the text are tappable: the app's
 * ConversationClickListener.onMessageLinkClick is asked first, else the link is opened with
 * ACTION_VIEW.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class TextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView text = new TextView(context);
        text.setId(KitResources.id(context, "rc_text"));
        text.setTextSize(16);
        text.setTextColor(Color.parseColor("#333333"));
        text.setMaxWidth(KitResources.dp(context, 240));
        int padH = KitResources.dp(context, 10);
        int padV = KitResources.dp(context, 8);
        text.setPadding(padH, padV, padH, padV);
        return new ViewHolder(context, text);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder,
                                                TextMessage data, UiMessage uiMessage, int position,
                                                List<UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        TextView view = holder.getView(KitResources.id(holder.getContext(), "rc_text"));
        if (view == null && holder.getConvertView() instanceof TextView) {
            view = (TextView) holder.getConvertView();
        }
        if (view == null) {
            return;
        }
        String text = data == null || data.getContent() == null ? "" : data.getContent();
        SpannableString spannable = new SpannableString(text);
        boolean links = Linkify.addLinks(spannable, Linkify.WEB_URLS);
        if (links) {
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                spannable.setSpan(new LinkSpan(span.getURL(), uiMessage.getMessage()), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view.setMovementMethod(null);
        }
        view.setText(spannable);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, TextMessage textMessage, UiMessage uiMessage,
                                  int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof TextMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage textMessage) {
        return new SpannableStringBuilder(textMessage == null || textMessage.getContent() == null
                ? "" : textMessage.getContent());
    }

    private static final class LinkSpan extends ClickableSpan {
        private final String url;
        private final Message message;

        LinkSpan(String url, Message message) {
            this.url = url;
            this.message = message;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            ConversationClickListener click = IMCenter.getConversationClickListener();
            if (click != null && click.onMessageLinkClick(context, url, message)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                android.util.Log.w("TextMessageItemProvider", "no app opens " + url);
            }
        }
    }
}
