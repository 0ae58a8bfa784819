/*
 * Part of the RongCloud IM stand-in (the kit's built-in image message row; the app sends images
 * through SendImageManager): shows the image of an ImageMessage from its Uri.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.List;

public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ImageView image = new ImageView(context);
        image.setId(KitResources.id(context, "rc_image"));
        image.setAdjustViewBounds(true);
        image.setMaxWidth(KitResources.dp(context, 160));
        image.setMaxHeight(KitResources.dp(context, 160));
        image.setMinimumWidth(KitResources.dp(context, 60));
        image.setMinimumHeight(KitResources.dp(context, 60));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(context, image);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder,
                                                ImageMessage data, UiMessage uiMessage, int position,
                                                List<UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        ImageView image = (ImageView) holder.getConvertView();
        image.setImageDrawable(null);
        image.setBackgroundColor(Color.parseColor("#EEEEEE"));
        Uri uri = data == null ? null : data.getMediaUri();
        if (uri != null) {
            try {
                // This stub sets the full media Uri straight on the view, whereas the real
                // provider loads the message's thumbnail through the kit's image engine.
                image.setImageURI(uri);
            } catch (RuntimeException e) {
                image.setImageDrawable(null);
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ImageMessage imageMessage, UiMessage uiMessage,
                                  int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        // This always returns false here, so a tap falls through to the click listener and the
        // screen, whereas the real provider opens a picture viewer.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage imageMessage) {
        return new SpannableStringBuilder("[图片]");
    }
}
