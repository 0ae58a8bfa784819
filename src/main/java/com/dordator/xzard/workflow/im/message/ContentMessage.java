/*
 * Carries a system notification as IM message content. Its fields are the display text, a
 * highlight substring, a type string that decides what a tap opens, an rp string, and optional
 * ParamsBean params holding a record string. encode writes the five fields as UTF-8 JSON with
 * Gson. The byte[] constructor reads them back by parsing into a temporary ContentMessage and
 * copying its fields. writeToParcel and the Parcel constructor, reached through CREATOR, carry the
 * same fields across Android parcels in a fixed order, with params written as a nested Parcelable.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:NOTIFY", flag = 3)
public class ContentMessage extends MessageContent {

    public String content;
    public String highlight;
    public String type;
    public String rp;
    public ParamsBean params;

    /**
     * The payload must be a JSON object. Gson returns null for an empty payload, which leaves the
     * fields empty.
     */
    public ContentMessage(byte[] data) {
        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        // A TypeToken over ContentMessage makes Gson build a temporary instance, and its fields
        // are then copied onto this one.
        ContentMessage message = gson.fromJson(jsonStr, new TypeToken<ContentMessage>() {
        }.getType());
        if (message == null) {
            return;
        }
        this.content = message.content;
        this.highlight = message.highlight;
        this.type = message.type;
        this.rp = message.rp;
        this.params = message.params;
    }

    public ContentMessage(String rp, String content, String highlight, String type, ParamsBean paramsBean) {
        this.content = content;
        this.highlight = highlight;
        this.type = type;
        this.rp = rp;
        this.params = paramsBean;
    }

    @Override
    public byte[] encode() {
        ContentMessage msg = new ContentMessage(rp, content, highlight, type, params);
        Gson gson = new Gson();
        return gson.toJson(msg).getBytes(OsConstants.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (content, highlight, type, rp, params) must match the reads in the
        // Parcel constructor.
        parcel.writeString(this.content);
        parcel.writeString(this.highlight);
        parcel.writeString(this.type);
        parcel.writeString(this.rp);
        // writeParcelable also accepts a null params, and readParcelable then returns it as null.
        parcel.writeParcelable(this.params, i);
    }

    protected ContentMessage(Parcel parcel) {
        this.content = parcel.readString();
        this.highlight = parcel.readString();
        this.type = parcel.readString();
        this.rp = parcel.readString();
        // ParamsBean's class loader lets readParcelable resolve the nested class name that was
        // written alongside the record.
        this.params = parcel.readParcelable(ParamsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentMessage> CREATOR = new Parcelable.Creator<ContentMessage>() {
        @Override
        public ContentMessage createFromParcel(Parcel parcel) {
            return new ContentMessage(parcel);
        }

        @Override
        public ContentMessage[] newArray(int i) {
            return new ContentMessage[i];
        }
    };

    /**
     * Holds the record string that the item provider passes to the chat-history screen; the public
     * no-argument constructor lets Gson create it while decoding.
     */
    public static class ParamsBean implements Parcelable {

        public String record;

        public ParamsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.record);
        }

        protected ParamsBean(Parcel parcel) {
            this.record = parcel.readString();
        }

        public static final Parcelable.Creator<ParamsBean> CREATOR = new Parcelable.Creator<ParamsBean>() {
            @Override
            public ParamsBean createFromParcel(Parcel source) {
                return new ParamsBean(source);
            }

            @Override
            public ParamsBean[] newArray(int i) {
                return new ParamsBean[i];
            }
        };
    }
}
