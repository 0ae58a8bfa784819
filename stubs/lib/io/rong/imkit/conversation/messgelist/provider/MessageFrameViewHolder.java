/*
 * Part of the RongCloud IM stand-in (no counterpart the app names): the code-built frame of one
 * message row of the conversation screen (time line, portraits, bubble, read state), holding the
 * content holder that the message's provider made.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.utils.KitResources;
import io.rong.imkit.widget.adapter.ViewHolder;

final class MessageFrameViewHolder extends ViewHolder {

    final TextView time;
    final LinearLayout row;
    final ImageView leftPortrait;
    final ImageView rightPortrait;
    final LinearLayout column;
    final TextView name;
    final FrameLayout contentContainer;
    final TextView readState;
    ViewHolder content;

    private MessageFrameViewHolder(Context context, LinearLayout root, TextView time, LinearLayout row,
                                   ImageView leftPortrait, ImageView rightPortrait, LinearLayout column,
                                   TextView name, FrameLayout contentContainer, TextView readState) {
        super(context, root);
        this.time = time;
        this.row = row;
        this.leftPortrait = leftPortrait;
        this.rightPortrait = rightPortrait;
        this.column = column;
        this.name = name;
        this.contentContainer = contentContainer;
        this.readState = readState;
        contentContainer.setTag(this);
    }

    static MessageFrameViewHolder create(Context context) {
        int pad = KitResources.dp(context, 8);
        int portraitSize = KitResources.dp(context, 40);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView time = new TextView(context);
        time.setId(KitResources.id(context, "rc_time"));
        time.setTextSize(12);
        time.setTextColor(Color.parseColor("#999999"));
        time.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView left = portrait(context, "rc_left_portrait");
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(portraitSize, portraitSize);
        leftParams.rightMargin = pad;
        row.addView(left, leftParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView name = new TextView(context);
        name.setId(KitResources.id(context, "rc_title"));
        name.setTextSize(12);
        name.setTextColor(Color.parseColor("#999999"));
        column.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(context);
        container.setId(KitResources.id(context, "rc_content"));
        column.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView readState = new TextView(context);
        readState.setId(KitResources.id(context, "rc_read_receipt"));
        readState.setTextSize(11);
        readState.setTextColor(Color.parseColor("#999999"));
        column.addView(readState, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView right = portrait(context, "rc_right_portrait");
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(portraitSize, portraitSize);
        rightParams.leftMargin = pad;
        row.addView(right, rightParams);

        return new MessageFrameViewHolder(context, root, time, row, left, right, column, name,
                container, readState);
    }

    private static ImageView portrait(Context context, String idName) {
        ImageView view = new ImageView(context);
        view.setId(KitResources.id(context, idName));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    static GradientDrawable defaultPortrait() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#C8D1DB"));
        return drawable;
    }

    static GradientDrawable bubble(Context context, boolean sent) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(KitResources.dp(context, 8));
        drawable.setColor(Color.parseColor(sent ? "#CDE8FF" : "#FFFFFF"));
        drawable.setStroke(1, Color.parseColor("#E3E3E3"));
        return drawable;
    }

    /** The frame holding a content holder, found through its view's parent. */
    static MessageFrameViewHolder of(ViewHolder contentHolder) {
        if (contentHolder instanceof MessageFrameViewHolder) {
            return (MessageFrameViewHolder) contentHolder;
        }
        View view = contentHolder == null ? null : contentHolder.getConvertView();
        Object parent = view == null ? null : view.getParent();
        Object tag = parent instanceof View ? ((View) parent).getTag() : null;
        return tag instanceof MessageFrameViewHolder ? (MessageFrameViewHolder) tag : null;
    }

    /** Redraws this row. */
    void refresh() {
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        int position = getBindingAdapterPosition();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }
}
