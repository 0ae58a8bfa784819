/*
 * Draws PinjiMessage items in the Rong IM kit message list as a text line and a tappable link.
 * Binding writes the message text and URL into the cached views and attaches a click listener to
 * the link. That listener opens the URL with an ACTION_VIEW intent, but only when its scheme is
 * http or https. A tap on the item itself is reported as not handled, and the conversation list
 * gets a fixed summary text.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordator.xzard.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 品级基因消息模板
 */
public class PinJiMessageProvider extends BaseMessageItemProvider<PinjiMessage> {

    public PinJiMessageProvider() {
        //内容不显示背景
        mConfig.showContentBubble = false;
        // Along with the bubble, the read state is hidden for every message of this type.
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's root params without
        // adding the view to the parent; the list adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pinji_message_layout, parent, false);
        return new PinJiViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, PinjiMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        // A holder of any other type is left untouched rather than causing a ClassCastException in
        // the cast below.
        if (!(holder instanceof PinJiViewHolder)) {
            return;
        }
        PinJiViewHolder pinJiViewHolder = (PinJiViewHolder) holder;
        //渲染各个控件
        pinJiViewHolder.contentTextView.setText(content.getMessageContent());
        pinJiViewHolder.linkTextView.setText(content.getMessageUrl());
        // A new listener is set on every bind, replacing the one from the message this recycled
        // card showed before, so a tap always opens the current message's URL.
        pinJiViewHolder.linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the captured content when the tap happens, not when
                // binding.
                String url = content.getMessageUrl();
                if (url == null) {
                    return;
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // A null scheme fails both checks, so values with no scheme, as well as schemes
                // such as "tel" or "file", are dropped; "HTTPS" also passes, because the
                // comparison ignores case.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The BROWSABLE category limits the match to activities that declare they can be
                // opened from a link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(uri);

                // The context comes from the holder when the tap happens, so no context has to be
                // kept in a field.
                Context context = holder.getContext();
                if (null != context) {
                    holder.getContext().startActivity(intent);
                }

            }
        });
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof PinjiMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, PinjiMessage message) {
        return new SpannableStringBuilder("[品级基因]");
    }

    /**
     * 当点击消息时执行该方法
     *
     * @param holder  ViewHolder
     * @param content 点击的消息元素内容
     * @param data    点击时的UiMessage
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, PinjiMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        // Returning false reports the item tap as not handled, so only the link view reacts to
        // taps.
        return false;
    }


    /**
     * 文本消息内容的 viewHolder，用于缓存控件
     */
    public class PinJiViewHolder extends ViewHolder {
        //相关控件
        private TextView contentTextView;
        private TextView linkTextView;

        public PinJiViewHolder(Context context, View itemView) {
            super(context, itemView);
            contentTextView = itemView.findViewById(R.id.message_content);
            linkTextView = itemView.findViewById(R.id.message_link);
        }
    }
}
