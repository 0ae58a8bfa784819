/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.manager.SendImageManager (not served by any registry
 * here). Written from the app's calls: sends a picked image to a conversation as an ImageMessage
 * through the in-process IM. Nothing is uploaded; the message carries the image's local Uri (a
 * "content:" or "file:" Uri as given, a plain path as a file Uri).
 */
package io.rong.imkit.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imkit.IMCenter;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImage(ConversationIdentifier conversation, LocalMedia media, boolean isFull) {
        if (conversation == null || media == null || TextUtils.isEmpty(media.getPath())) {
            Log.e("SendImageManager", "sendImage: no conversation or no image path");
            return;
        }
        String path = media.getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        ImageMessage image = ImageMessage.obtain(uri, isFull);
        image.setWidth(media.getWidth());
        image.setHeight(media.getHeight());
        IMCenter.getInstance().sendMessage(
                Message.obtain(conversation.getTargetId(), conversation.getType(), image),
                null, null, null);
    }
}
