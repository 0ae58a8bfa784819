/*
 * Stand-in for RongCloud IMLib's io.rong.message.HQVoiceMessage (not served by any registry here).
 * The app only draws it (CustomVoiceMessageProvider); the stand-in has no recorder, so such a
 * message only exists when some code sends one. Wire form: UTF-8 JSON {"localPath", "remoteUrl",
 * "duration"} (duration in seconds).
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

/**
 * The RongCloud class extends MediaMessageContent, which holds the local and remote media Uris;
 * this stub extends MessageContent directly and keeps both as strings of its own.
 */
@MessageTag(value = "RC:HQVoiceMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MessageContent {

    private String localPath;
    private String remoteUrl;
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            localPath = json.optString("localPath", null);
            remoteUrl = json.optString("remoteUrl", null);
            duration = json.optInt("duration");
        } catch (JSONException e) {
            localPath = null;
        }
    }

    protected HQVoiceMessage(Parcel in) {
        localPath = in.readString();
        remoteUrl = in.readString();
        duration = in.readInt();
    }

    public static HQVoiceMessage obtain(Uri localPath, int durationSeconds) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.localPath = localPath == null ? null : localPath.toString();
        message.duration = durationSeconds;
        return message;
    }

    public Uri getLocalPath() {
        return localPath == null ? null : Uri.parse(localPath);
    }

    /** What to play: the local file when known, else the remote one. */
    public Uri getMediaUri() {
        String uri = localPath != null ? localPath : remoteUrl;
        return uri == null ? null : Uri.parse(uri);
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("localPath", localPath);
            json.put("remoteUrl", remoteUrl);
            json.put("duration", duration);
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
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<HQVoiceMessage> CREATOR = new Parcelable.Creator<HQVoiceMessage>() {
        @Override
        public HQVoiceMessage createFromParcel(Parcel source) {
            return new HQVoiceMessage(source);
        }

        @Override
        public HQVoiceMessage[] newArray(int size) {
            return new HQVoiceMessage[size];
        }
    };
}
