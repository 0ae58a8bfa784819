/*
 * Carries a single inquiry id as custom IM message content tagged "CM:INQUIRY". The IM library
 * moves it in two forms: a JSON payload that encode writes and the byte[] constructor reads back
 * through Gson, and an Android Parcel that writeToParcel writes and the Parcel constructor reads
 * through CREATOR. Both forms hold only inquiryId, so any new field must be added to both paths.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(flag = 3, value = "CM:INQUIRY")
public class FormNotifyMessage extends MessageContent {
    //问诊单
    private String inquiryId;

    public FormNotifyMessage(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * Gson parses the payload into a scratch instance and its id is copied over; a payload that
     * parses to null, such as an empty string, leaves inquiryId null.
     */
    public FormNotifyMessage(byte[] data) {
        super(data);
        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        FormNotifyMessage m = gson.fromJson(jsonStr, new TypeToken<FormNotifyMessage>() {
        }.getType());
        if (m == null) {
            return;
        }
        this.inquiryId = m.inquiryId;
    }

    @Override
    public byte[] encode() {
        // A new instance built from inquiryId alone is serialized, so the JSON object Gson writes
        // is set up only from that value.
        FormNotifyMessage m = new FormNotifyMessage(inquiryId);
        Gson gson = new Gson();
        String s = gson.toJson(m);
        return s.getBytes(StandardCharsets.UTF_8);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inquiryId);
    }

    /**
     * Reads the one string that writeToParcel wrote.
     */
    protected FormNotifyMessage(Parcel in) {
        this.inquiryId = in.readString();    }

    public static final Parcelable.Creator<FormNotifyMessage> CREATOR =
            new Parcelable.Creator<FormNotifyMessage>() {
                @Override
                public FormNotifyMessage createFromParcel(Parcel source) {
                    return new FormNotifyMessage(source);
                }

                @Override
                public FormNotifyMessage[] newArray(int size) {
                    return new FormNotifyMessage[size];
                }
            };

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
