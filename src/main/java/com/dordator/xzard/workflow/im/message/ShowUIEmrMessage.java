/*
 * A medical-record card message (tag "RC:MRIN") that holds a record id, a title and a name. encode
 * writes a JSON object with only the non-empty fields, and the byte[] constructor reads them back.
 * A field left empty on the sending side therefore arrives as an absent key. Parcel writing and
 * reading follow the same order: record, title, name. The record field is reached through getId
 * and setId.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordator.base.os.OsConstants;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flag 3 marks the message as persisted and counted. The tag value must match on the sending and
 * receiving sides.
 */
@MessageTag(value = "RC:MRIN", flag = 3)
public final class ShowUIEmrMessage extends MessageContent {

    private static final String TAG = "ShowUIEmrMessage";
    public String record;
    public String title;
    public String name;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Null or empty fields are skipped, so the receiver finds the key missing rather than
            // holding an empty value.
            if (!TextUtils.isEmpty(record)) {
                jsonObj.put("record", record);
            }
            if (!TextUtils.isEmpty(title)) {
                jsonObj.put("title", title);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonObj.put("name", name);
            }
        } catch (JSONException e) {
            // A put failure is only logged, and whatever the object holds by then is still
            // encoded.
            RLog.e(TAG, e.toString());
        }

        return jsonObj.toString().getBytes(OsConstants.UTF_8);
    }

    public ShowUIEmrMessage(byte[] data) {
        String jsonStr = new String(data,OsConstants.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // record is assigned even when its key is missing, so after a successful parse it is
            // never null. The has() check below assigns the same value again.
            this.setId(jsonObject.optString("record"));

            if (jsonObject.has("record")) {
                this.setId(jsonObject.optString("record"));
            }

            // title and name stay null when their keys are absent.
            if (jsonObject.has("title")) {
                this.setTitle(jsonObject.optString("title"));
            }

            if (jsonObject.has("name")) {
                this.setName(jsonObject.optString("name"));
            }

        } catch (JSONException e) {
            // Malformed JSON is logged, and every field is left null.
            RLog.e(TAG, e.toString(), e);
        }
    }

    public static final Parcelable.Creator<ShowUIEmrMessage> CREATOR = new Parcelable.Creator<ShowUIEmrMessage>() {
        @Override
        public ShowUIEmrMessage createFromParcel(Parcel source) {
            return new ShowUIEmrMessage(source);
        }

        @Override
        public ShowUIEmrMessage[] newArray(int size) {
            return new ShowUIEmrMessage[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: record, title, name.
     */
    private ShowUIEmrMessage(Parcel in) {
        setId(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
    }


    public String getId() {
        return record;
    }

    public void setId(String id) {
        this.record = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, record);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, name);
    }

    public ShowUIEmrMessage(String record, String title, String name) {
        this.record = record;
        this.title = title;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
