/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.GlideKitImageEngine (not served by any registry
 * here). Written from the app's subclass: it loads portraits into the conversation screen and the
 * conversation list. The app overrides both methods with its own Glide calls; this default (Glide
 * is not on the stand-in's class path) shows local images (file, content and android.resource
 * Uris) and leaves the view as it is for anything else.
 */
package io.rong.imkit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class GlideKitImageEngine {

    public void loadConversationPortrait(Context context, String url, ImageView imageView,
                                         Message message) {
        loadLocal(url, imageView);
    }

    public void loadConversationListPortrait(Context context, String url, ImageView imageView,
                                             Conversation conversation) {
        loadLocal(url, imageView);
    }

    private static void loadLocal(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme) || "content".equals(scheme)
                || "android.resource".equals(scheme)) {
            try {
                imageView.setImageURI(scheme == null ? Uri.fromFile(new java.io.File(url)) : uri);
            } catch (RuntimeException e) {
                imageView.setImageDrawable(null);
            }
        }
    }
}
