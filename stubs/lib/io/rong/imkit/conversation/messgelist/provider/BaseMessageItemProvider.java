/*
 * Stand-in for RongCloud IMKit's
 * io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider (not served by any
 * registry here). Written from the app's subclasses: a provider draws one message type in the
 * conversation screen. The stand-in builds the row's frame in code (time line, portraits, bubble,
 * read state; shaped by mConfig, where centerInHorizontal makes a centred notice), puts the provider's content view in it, binds it, and routes taps:
 * first to the provider (onItemClick / onItemLongClick), then to the app's
 * ConversationClickListener, then to the screen (IViewProviderListener). The conversation list
 * shows getSummarySpannable for the latest message.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseMessageItemProvider<T extends MessageContent> implements IViewProvider<UiMessage> {

    /** Click types passed to the screen's IViewProviderListener. */
    public static final int CLICK_CONTENT = 1;
    public static final int CLICK_PORTRAIT = 2;

    private static final long TIME_GAP = 3 * 60 * 1000L;

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder,
                                                         T t, UiMessage uiMessage, int position,
                                                         List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position,
                                           List<UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position,
                                      List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    /** getSummarySpannable for a content this provider draws. */
    @SuppressWarnings("unchecked")
    public Spannable getSummary(Context context, MessageContent content) {
        return getSummarySpannable(context, (T) content);
    }

    @Override
    public boolean isItemViewType(UiMessage item) {
        return item != null && item.getMessage() != null && item.getMessage().getContent() != null
                && isMessageViewType(item.getMessage().getContent());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stub builds the row frame in code with MessageFrameViewHolder, whereas the real
        // IMKit inflates its message item layout from XML resources.
        MessageFrameViewHolder frame = MessageFrameViewHolder.create(parent.getContext());
        ViewHolder content = onCreateMessageContentViewHolder(frame.contentContainer, viewType);
        View contentView = content.getConvertView();
        if (contentView.getParent() == null) {
            frame.contentContainer.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        frame.content = content;
        return frame;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(final ViewHolder holder, final UiMessage uiMessage, final int position,
                               final List<UiMessage> list,
                               final IViewProviderListener<UiMessage> listener) {
        final Message message = uiMessage.getMessage();
        final T content = (T) message.getContent();
        if (!(holder instanceof MessageFrameViewHolder)) {
            bindMessageContentViewHolder(holder, holder, content, uiMessage, position, list, listener);
            return;
        }
        final MessageFrameViewHolder frame = (MessageFrameViewHolder) holder;
        final Context context = frame.getContext();
        final boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;

        bindTime(frame, message, position, list);

        boolean centered = mConfig.centerInHorizontal;
        boolean showPortrait = mConfig.showPortrait && !centered;
        int gravity = centered ? android.view.Gravity.CENTER_HORIZONTAL
                : sent ? android.view.Gravity.END : android.view.Gravity.START;
        frame.row.setGravity(gravity);
        frame.column.setGravity(gravity);
        ((LinearLayout.LayoutParams) frame.column.getLayoutParams()).weight = 1f;

        final UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        final android.widget.ImageView portrait = sent ? frame.rightPortrait : frame.leftPortrait;
        frame.leftPortrait.setVisibility(showPortrait && !sent ? View.VISIBLE : View.GONE);
        frame.rightPortrait.setVisibility(showPortrait && sent ? View.VISIBLE : View.GONE);
        if (showPortrait) {
            portrait.setImageDrawable(MessageFrameViewHolder.defaultPortrait());
            String url = sender != null && sender.getPortraitUri() != null
                    ? sender.getPortraitUri().toString() : null;
            RongConfigCenter.featureConfig().getKitImageEngine()
                    .loadConversationPortrait(context, url, portrait, message);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationClickListener click = IMCenter.getConversationClickListener();
                    if (click == null || !click.onUserPortraitClick(context,
                            message.getConversationType(), senderOf(message, sender),
                            message.getTargetId())) {
                        if (listener != null) {
                            listener.onViewClick(CLICK_PORTRAIT, uiMessage);
                        }
                    }
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConversationClickListener click = IMCenter.getConversationClickListener();
                    return click != null && click.onUserPortraitLongClick(context,
                            message.getConversationType(), senderOf(message, sender),
                            message.getTargetId());
                }
            });
        }

        boolean showName = !sent && message.getConversationType() == Conversation.ConversationType.GROUP;
        frame.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            frame.name.setText(sender != null && sender.getName() != null ? sender.getName()
                    : message.getSenderUserId());
        }

        if (mConfig.showContentBubble) {
            int padH = KitResources.dp(context, 10);
            int padV = KitResources.dp(context, 8);
            frame.contentContainer.setBackground(MessageFrameViewHolder.bubble(context, sent));
            frame.contentContainer.setPadding(padH, padV, padH, padV);
        } else {
            frame.contentContainer.setBackground(null);
            frame.contentContainer.setPadding(0, 0, 0, 0);
        }

        bindReadState(frame, message, context);

        View contentView = frame.content.getConvertView();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick(frame.content, content, uiMessage, position, list, listener)) {
                    return;
                }
                ConversationClickListener click = IMCenter.getConversationClickListener();
                if (click != null && click.onMessageClick(context, v, message)) {
                    return;
                }
                if (listener != null) {
                    listener.onViewClick(CLICK_CONTENT, uiMessage);
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClick(frame.content, content, uiMessage, position, list, listener)) {
                    return true;
                }
                ConversationClickListener click = IMCenter.getConversationClickListener();
                if (click != null && click.onMessageLongClick(context, v, message)) {
                    return true;
                }
                return listener != null && listener.onViewLongClick(CLICK_CONTENT, uiMessage);
            }
        });

        bindMessageContentViewHolder(frame.content, frame, content, uiMessage, position, list, listener);
    }

    private static UserInfo senderOf(Message message, UserInfo cached) {
        return cached != null ? cached : new UserInfo(message.getSenderUserId(), null, null);
    }

    private static void bindTime(MessageFrameViewHolder frame, Message message, int position,
                                 List<UiMessage> list) {
        long previous = 0;
        if (position > 0 && position - 1 < list.size()) {
            Message before = list.get(position - 1).getMessage();
            previous = before == null ? 0 : before.getSentTime();
        }
        long time = message.getSentTime();
        boolean show = time > 0 && (position == 0 || time - previous > TIME_GAP);
        frame.time.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            String pattern = DateUtils.isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm";
            frame.time.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
        }
    }

    private void bindReadState(MessageFrameViewHolder frame, final Message message,
                               final Context context) {
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean receipts = RongConfigCenter.featureConfig()
                .isReadReceiptConversationType(message.getConversationType());
        String text = null;
        if (sent && message.getSentStatus() == Message.SentStatus.FAILED) {
            // The status texts are fixed Chinese literals here, whereas the real kit takes its
            // texts from string resources.
            text = "发送失败";
        } else if (sent && mConfig.showReadState && !mConfig.centerInHorizontal && receipts) {
            switch (message.getSentStatus()) {
                case SENDING:
                    text = "发送中";
                    break;
                case READ:
                    text = "已读";
                    break;
                default:
                    text = "未读";
                    break;
            }
        }
        frame.readState.setVisibility(text == null ? View.GONE : View.VISIBLE);
        frame.readState.setText(text);
        frame.readState.setOnClickListener(text == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationClickListener click = IMCenter.getConversationClickListener();
                if (click != null) {
                    click.onReadReceiptStateClick(context, message);
                }
            }
        });
    }
}
