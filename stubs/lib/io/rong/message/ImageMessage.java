/*
 * Part of the RongCloud IM stand-in (RongCloud's image message; the app never names it, but
 * SendImageManager.sendImage, which the app calls, sends one). The object name "RC:ImgMsg" is the
 * one the app passes to sendTypingStatus after an image. Nothing is uploaded: the image stays a
 * local Uri, readable by the receiver because it lives in the same process.
 * Wire form: UTF-8 JSON {"localUri", "remoteUri", "full", "width", "height"}.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    private String localUri;
    private String remoteUri;
    private boolean full;
    private int width;
    private int height;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            localUri = json.optString("localUri", null);
            remoteUri = json.optString("remoteUri", null);
            full = json.optBoolean("full");
            width = json.optInt("width");
            height = json.optInt("height");
        } catch (JSONException e) {
            localUri = null;
        }
    }

    protected ImageMessage(Parcel in) {
        localUri = in.readString();
        remoteUri = in.readString();
        full = in.readInt() != 0;
        width = in.readInt();
        height = in.readInt();
    }

    public static ImageMessage obtain(Uri localUri, boolean full) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri == null ? null : localUri.toString();
        message.remoteUri = message.localUri;
        message.full = full;
        return message;
    }

    /** The image to show: the remote Uri when there is one, else the local one. */
    public Uri getMediaUri() {
        String uri = remoteUri != null ? remoteUri : localUri;
        return uri == null ? null : Uri.parse(uri);
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public boolean isFull() {
        return full;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("localUri", localUri);
            json.put("remoteUri", remoteUri);
            json.put("full", full);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localUri);
        dest.writeString(remoteUri);
        dest.writeInt(full ? 1 : 0);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
