/*
 * Stand-in for LiteAV's video view (com.tencent.rtmp.ui.TXCloudVideoView). The SDK renders camera
 * previews and played streams into it through native code, which can't run here. This view is a
 * black FrameLayout that shows, in place of the picture, a line of text naming what is being
 * rendered (the pusher's preview or the played stream) and, while a pusher is paused, its pause
 * image. showFrameText/showFrameImage are this stand-in's own members, used by the TXLivePusher
 * stand-in and the app's live room; clearLastFrame and onDestroy are the SDK's.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private final ImageView frameImage;
    private final TextView frameText;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        frameImage = new ImageView(context);
        frameImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameImage.setVisibility(View.GONE);
        addView(frameImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameText = new TextView(context);
        frameText.setTextColor(Color.WHITE);
        frameText.setGravity(Gravity.CENTER);
        frameText.setVisibility(View.GONE);
        addView(frameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the text in place of the picture; null or empty text hides it. */
    public void showFrameText(CharSequence text) {
        frameText.setText(text);
        frameText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The text shown in place of the picture, or null when none is shown. */
    public CharSequence getFrameText() {
        return frameText.getVisibility() == View.VISIBLE ? frameText.getText() : null;
    }

    /** Shows the image over the whole view; null hides it. */
    public void showFrameImage(Bitmap bitmap) {
        frameImage.setImageBitmap(bitmap);
        frameImage.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    /** Drops what the view shows when clear is true. */
    public void clearLastFrame(boolean clear) {
        if (clear) {
            showFrameImage(null);
            showFrameText(null);
        }
    }

    public void onDestroy() {
        clearLastFrame(true);
    }
}
