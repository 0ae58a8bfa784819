/*
 * IM message content tagged "RC:MRRN" with flag 16 that carries record, title and name strings.
 * encode writes only the non-empty fields into a JSON object through org.json, the byte[]
 * constructor reads back the keys that exist, and the Parcel pair moves all three strings in the
 * order record, title, name. The record value is read and written through getId and setId.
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

@MessageTag(flag = 16, value = "RC:MRRN")
public class NotShowUIEmrMessage extends MessageContent {
    private static final String TAG = "ShowUIEmrMessage";
    public String  record;
    public String title;
    public String name;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty fields are left out of the JSON, so a round trip turns an empty title
            // or name into null.
            if (!TextUtils.isEmpty(record)) {
                jsonObject.put("record", record);
            }
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the bytes of whatever object was built so far are
            // still returned.
            RLog.e(TAG, e.toString());
        }
        return jsonObject.toString().getBytes(OsConstants.UTF_8);
    }

    public NotShowUIEmrMessage(byte[] data) {
        // Malformed JSON is logged and leaves all three fields null.
        String reder = new String(data, OsConstants.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(reder);
            // optString returns an empty string for a missing key, so a payload without "record"
            // decodes record as "" while absent title and name stay null.
            this.setId(jsonObject.optString("record"));
            if (jsonObject.has("record")) {
                this.setId(jsonObject.optString("record"));
            }
            if (jsonObject.has("title")) {
                this.setTitle(jsonObject.optString("title"));
            }
            if (jsonObject.has("name")) {
                this.setName(jsonObject.optString("name"));
            }
        } catch (JSONException e) {
            RLog.e(TAG, e.toString(), e);
        }

    }

    /**
     * Reads the three strings in writeToParcel's order; it is private and reached through CREATOR.
     */
    private NotShowUIEmrMessage(Parcel in) {
        this.setId(in.readString());
        this.setTitle(in.readString());
        this.setName(in.readString());
    }



    public String getId() {
        return  record;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order record, title, name must match the Parcel constructor exactly.
        dest.writeString(this.record);
        dest.writeString(this.title);
        dest.writeString(this.name);
    }



    /**
     * The id argument is stored in record, the field getId returns.
     */
    public NotShowUIEmrMessage(String id,String title,String name) {
        this.record = id;
        this.title = title;
        this.name = name;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个实现方法。
     * 具体内部如何处理parcel中取出数据的过程，用户自己实现。
     */
    public static final Parcelable.Creator<NotShowUIEmrMessage> CREATOR = new Parcelable.Creator<NotShowUIEmrMessage>() {

        @Override
        public NotShowUIEmrMessage createFromParcel(Parcel source) {
            return new NotShowUIEmrMessage(source);
        }

        @Override
        public NotShowUIEmrMessage[] newArray(int size) {
            return new NotShowUIEmrMessage[size];
        }
    };
}
